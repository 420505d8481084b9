package com.dralenia.peig_core.enums;

/**
 * Synchronization options
 * to easy synchronize between clients in the local network
 * <ul>
 * 	<li>
 * 	HOME_AIM_BROADCAST
 * 		client is synchronized only by the HOME network server
 *  </li>
 * 	<li>
 * 	DIRECT_TRANSMIT
 * 		client is sending the synchronization json directly to the master, and master then broadcast them on the whole local network (in tree, since the synchronization packages are send by collision screening, depended on number of devices in the network)
 * 		client still may receive response on the broadcasted message
 *  </li>
 * 	<li>
 * 	SYNCHRONIZE_DATA
 * 		client synchronization is done on the other device (peer), usually master (primary peig or last synchronized), when the client was disconnected
 *  </li>
 * </ul>
 */
public enum SynchronizationMode {
	/**
	 * These constants carry no code, so name() and ordinal() are their only identity. Reordering
	 * them changes ordinal(), and renaming them changes name().
	 */
	HOME_AIM_BROADCAST,
	DIRECT_TRANSMIT,
	SYNCHRONIZE_DATA
}
