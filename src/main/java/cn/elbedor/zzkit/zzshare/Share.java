package cn.elbedor.zzkit.zzshare;

/**
 * What to share: a title, a text, a link and an image (a drawable id or an image URL).
 */
public class Share {

    private String title;
    private String content;
    private String url;
    private int drawable;
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
