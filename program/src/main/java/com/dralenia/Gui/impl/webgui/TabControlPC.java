/*
 * Extends TabControl so that each tab change in the model is mirrored in the FxApp window held in
 * the static FxApp.app. Every override first updates the model through super, then adds, selects
 * or closes the matching tab in that window if it exists, and returns the model's tab. When
 * FxApp.app is null, only the model changes. addTab adds and selects the new tab, while
 * addShadowTab only adds it.
 */
package com.dralenia.Gui.impl.webgui;

import com.dralenia.env.Tab;
import com.dralenia.env.TabControl;
import com.dralenia.env.WebGuiPrototype;

public class TabControlPC extends TabControl {


    public TabControlPC(WebGuiPrototype webGui) {
        super(webGui);
    }

    public FxApp getFrame(){
        return FxApp.app;
    }

    public Tab addTab(String url) {
        Tab tab = super.addTab(url);
        if(getFrame()!=null) {
            getFrame().addAndSelectTab(tab, null);
        }
        return tab;
    }

    public Tab addShadowTab(String url){
        Tab tab = super.addShadowTab(url);

        if(getFrame()!=null) {
            getFrame().addTab(tab);
        }

        return tab;

    }

    public Tab selectTab(String tabId){
        Tab tab = super.selectTab(tabId);

        if(getFrame()!=null) {
            getFrame().selectTab(tab);
        }

        return tab;
    }

    public Tab closeTab(String tabId) {
        Tab tab = super.closeTab(tabId);
        if(getFrame()!=null){
            getFrame().closeTab(tab);
        }
        return tab;
    }

}
