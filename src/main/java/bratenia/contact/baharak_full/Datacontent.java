/*
 * An immutable value holder: the constructor sets all five fields once and only getters read them
 * back, so a row adapter can bind the title, image, media URLs and id from it.
 */
package bratenia.contact.baharak_full;

/**
 * One entry of a per-category list: its title, media URLs and id.
 */
public class Datacontent {
    private String title, video, sound, url_img;
    /**
     * The id also names the item's stored media files, so id 7 gives "7video.vll".
     */
    private int id;

    public Datacontent(String title, String video, String sound, String url_img, int id) {
        this.title = title;
        this.video = video;
        this.sound = sound;
        this.url_img = url_img;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getSound() {
        return sound;
    }

    public String getUrl_img() {
        return url_img;
    }

    public int getId() {
        return id;
    }
}
