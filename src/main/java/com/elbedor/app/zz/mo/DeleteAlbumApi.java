/*
 * Request class whose only override returns the picture deletion path.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class DeleteAlbumApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "/Api/User/deletePicture";
    }
}
