package bratenia.contact.baharak_full.Models;

import java.util.List;

/**
 * The server's answer to a lookup by phone: one customer, or [null] for an unknown phone.
 */
public class ForgetPayment {

    private List<CustomerBean> customer;

    public List<CustomerBean> getCustomer() {
        return customer;
    }

    public static class CustomerBean {
        private String is_verified;

        public String getIs_verified() {
            return is_verified;
        }
    }
}
