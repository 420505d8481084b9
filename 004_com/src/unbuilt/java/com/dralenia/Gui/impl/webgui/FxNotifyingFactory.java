package com.dralenia.Gui.impl.webgui;

import com.dralenia.convert.PeigPageController;
import com.dralenia.convert.Tab;
import com.dralenia.convert.TabManager;

/**
 * Tab manager that reports opens, switches and closes to the JavaFX app. Before FxApp.instance is
 * set, tab changes are applied without notifying the UI. The base class result is always returned
 * unchanged.
 */
public final class FxNotifyingFactory extends TabManager {

    public FxNotifyingFactory(PeigPageController pageController) { super(pageController); }

    @Override
    public final Tab openTab(String url) {

        Tab tab = super.openTab(url);
        if (FxApp.instance != null)
            FxApp.instance.onTabOpened(tab, null);
        return tab;
    }

    @Override
    public final Tab switchTab(String guid) {

        Tab tab = super.switchTab(guid);

        if (FxApp.instance != null)
            FxApp.instance.onTabSwitched(tab);

        return tab;
    }

    @Override
    public final Tab closeTab(String guid) {

        Tab tab = super.closeTab(guid);

        if (FxApp.instance != null)
            FxApp.onTabClosed(tab);

        return tab;
    }
}
