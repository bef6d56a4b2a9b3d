/*
 * Api.getItems returns this shape: a server_response list of items, each with an int id, a title,
 * and URLs for an image, a video and a sound. ShowItemsFragment caches that list.
 */
package bratenia.contact.baharak_full.Models;

import java.util.List;

public class ItemsModel {

    private List<ServerResponseBean> server_response;

    public List<ServerResponseBean> getServer_response() {
        return server_response;
    }

    public static class ServerResponseBean {
        /**
         * This id names the item's media files, as in "7video.vll" for id 7.
         */
        private int id;
        private String title;
        private String url_img;
        private String video;
        private String sound;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl_img() {
            return url_img;
        }

        public String getVideo() {
            return video;
        }

        public String getSound() {
            return sound;
        }
    }
}
