/*
 * Api.getCategory returns this type: a server_response list in which each category is one
 * ServerResponseBean. All five of its fields are strings, the id included, and each has a getter
 * and a setter.
 */
package bratenia.contact.baharak_full.Models;

import java.util.List;

public class Categorys {

    /**
     * No constructor or setter fills this list, so it stays null unless a response is read into
     * it.
     */
    private List<ServerResponseBean> server_response;

    public List<ServerResponseBean> getServer_response() {
        return server_response;
    }

    public static class ServerResponseBean {
        /**
         * Kept as a string: ShowItemsFragment sends it unchanged as the cat_id query and also
         * builds its cache key from it.
         */
        private String cat_id;
        private String cat_title;
        private String cat_date;
        private String confirm;
        private String category_color;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_title() {
            return cat_title;
        }

        public void setCat_title(String cat_title) {
            this.cat_title = cat_title;
        }

        public String getCat_date() {
            return cat_date;
        }

        public void setCat_date(String cat_date) {
            this.cat_date = cat_date;
        }

        public String getConfirm() {
            return confirm;
        }

        public void setConfirm(String confirm) {
            this.confirm = confirm;
        }

        public String getCategory_color() {
            return category_color;
        }

        public void setCategory_color(String category_color) {
            this.category_color = category_color;
        }
    }
}
