/*
 * Base response holding a list of invite templates and choosing from it by template id: id 0 gives
 * the SMS invite text and id 1 the third-party invite text. Each lookup puts the contact name into
 * the first template found with that id.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.InviteTemplate;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseGetInviteTemplates extends BaseResponse implements Serializable {
    private static final long serialVersionUID = -4787774802132787272L;

    private ArrayList<InviteTemplate> items;

    public ArrayList<InviteTemplate> getItems() {
        return items;
    }

    public void setItems(ArrayList<InviteTemplate> items) {
        this.items = items;
    }

    /**
     * Scans items in order and returns the first id-0 template with every {name} replaced; a null
     * contactName becomes an empty string, so "Hi {name}" yields "Hi ". Returns null when items is
     * null or holds no id-0 entry; a null template text throws NullPointerException.
     */
    public String getSmsInviteContent(String contactName) {
        if (items != null) {
            String name = "";
            if (contactName != null) {
                name = contactName;
            }
            for (InviteTemplate template : items) {
                if (template.getId() == 0) {
                    return template.getTemplate().replace("{name}", name);
                }
            }
        }
        return null;
    }

    /**
     * Same lookup and name substitution as getSmsInviteContent, but matching id 1.
     */
    public String getThirdPartyInviteContent(String contactName) {
        if (items != null) {
            String name = "";
            if (contactName != null) {
                name = contactName;
            }
            for (InviteTemplate template : items) {
                if (template.getId() == 1) {
                    return template.getTemplate().replace("{name}", name);
                }
            }
        }
        return null;
    }
}
