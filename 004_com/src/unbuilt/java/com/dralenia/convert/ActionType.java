package com.dralenia.convert;

public enum ActionType
{
		NONE,
		@Deprecated
		LOGIN,
		SCRIPT,
		SERVER_LOGIN,
		PREAUTH,
		UPLOAD,
		DOWNLOAD,
		VALIDATE,
		ENFORCE,
		BROWSER_EXT;
    
    /**
     * Matches names ignoring case, e.g. "script" gives SCRIPT. Null or unknown names give NONE
     * instead of throwing.
     */
    public static ActionType fromName( final String name )
    {
        ActionType getAction = NONE; 
        
        if( name != null )
        {
            final ActionType[] values = ActionType.values();
            final int length = values.length; 
            
            for( int i = 0; i < length; i++ )
            {
                if( name.equalsIgnoreCase( values[ i ].name() ) )
                {
                    getAction = values[ i ];
                    
                    break;
                }
            }
        }
        
        return getAction;
    }
	
}
