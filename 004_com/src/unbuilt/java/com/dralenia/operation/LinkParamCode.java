package com.dralenia.operation;

/**
 * Local link parameter codes.
 */
public enum LinkParamCode {

    /**
     * Default
     */
    LC_PARAM_UNKNOWN ( null ),

    /**
     * Local link secret
     */
    LC_LOCAL_LINK_SECRET( "LocalLinkSecret" );
    
    private String label;

    /**
     * LC_PARAM_UNKNOWN has a null label, so getLabel() can return null.
     */
    LinkParamCode(String label) {
        this.label = label;
    }
    
    /**
     *
     * @return parameter label
     */
    public final String getLabel()
            { return label; }
  
}
