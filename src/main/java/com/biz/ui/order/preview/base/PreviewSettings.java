package com.biz.ui.order.preview.base;

import java.util.ArrayList;

public interface PreviewSettings {
    boolean isSelectable();

    String getTitle();

    String getSubtitle();

    ArrayList<String> getPaymentTypes();

    String getDescription();

    String getIconUrl();
}
