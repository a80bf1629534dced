/*
 * Request class whose only override returns the picture upload path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class UpLoadPictureApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/User/uploadPicture";
    }
}
