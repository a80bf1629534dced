package cn.elbedor.zzkit;

import com.elbedor.app.aphone.cn.directseller.R;

/**
 * 全局配置
 */
public final class ZZConfig {

    private ZZConfig() {
    }

    /**
     * The server the API calls go to, without a trailing slash (system property "zz.host").
     */
    public static String HOST = System.getProperty("zz.host", "http://127.0.0.1:8080");

    /**
     * Article tab titles; the index is the category the server is asked for. Page 0 is today's news
     * with the banner, category 7 the interviews.
     */
    public static final String[] TITLE_TEXTS = {"今日", "行业", "企业", "政策", "人物", "观点", "海外", "访谈"};

    /**
     * The intro pages of the first run; the last one carries the enter button.
     */
    public static final int[] SPLASH_IMAGE_RESOURCE = {R.drawable.launch_splash_1, R.drawable.launch_splash_2,
            R.drawable.launch_splash_3};
}
