/*
 * Describes one third-party delivery option with an express code, a name and an int amount. It
 * serves as a radio item whose id is the express code and whose title is the express name. Its
 * check state lives only in this object.
 */
package com.biz.model.entity.preview;

import com.biz.util.PriceFormatter;
import com.biz.widget.RadioDialog;

public class PreviewThirdEntity implements Cloneable,RadioDialog.RadioItem {
    public String expressCode;
    public String expressName;
    public int amount;
    private boolean isCheck;

    public PreviewThirdEntity() {
    }

    public PreviewThirdEntity(String expressCode, String expressName) {
        this.expressCode = expressCode;
        this.expressName = expressName;
    }

    public String getAmount() {
        // Passes the raw int amount to PriceFormatter.formatPrice and returns the display string.
        // The amount field itself is left unchanged.
        return PriceFormatter.formatPrice(amount);
    }

    @Override
    public Object getId() {
        return expressCode;
    }

    @Override
    public Object getObj() {
        return this;
    }

    @Override
    public String getTitle() {
        // Returns expressName unchanged, which is null when the name was never set.
        return expressName;
    }

    @Override
    public boolean isCheck() {
        return isCheck ;
    }

    @Override
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
