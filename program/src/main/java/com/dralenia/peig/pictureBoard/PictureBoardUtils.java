package com.dralenia.peig.pictureBoard;

import com.dralenia.common.log.Log;
import com.dralenia.env.PeigStoreDisc;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBackupData;

import java.io.IOException;
import java.util.Collection;

/**
 * Utility functions around {@link PictureBoardModel}.
 */
public class PictureBoardUtils {
	
	/**
	 * Create a picture {@link PictureBoardModel} object from given backup data, and store the created object.
	 * 
	 * @param backupData Backup data used for the picture.
	 * @param imProc Helper class for working with images.
	 * @param disc The storage class.
	 * @return True if successful, otherwise false.
	 */
	public static boolean createAndStoreFrom(final PeigLocalFactorBackupData backupData, final ImageProcessor imProc, final PeigStoreDisc disc) {
		final Collection<PeigLocalFactorBackupData.Pair> pairs = backupData.getData();
		// The model gets one slot per pair, so an empty backup yields a model with no slots.
		final PictureBoardModel model = new PictureBoardModel(imProc, pairs.size(), disc);
		model.setId(backupData.getId());
		int i = 0;
		for(final PeigLocalFactorBackupData.Pair pair : pairs) {
			final byte[] imageData = pair.getValue();
			final byte[] hash = pair.getHash();
			// Slots are filled in the collection's iteration order from 0, so the backup order
			// becomes the board order.
			model.setData(imageData, hash, i++);
		}
		Log.d("PictureBoardUtils", "Create picModel from backup data with id: " + model.getId());
		try {
			return model.store();
		} catch (final IOException ioex) {
			// A storage I/O error is rethrown unchecked instead of being turned into a false
			// return.
			throw new com.dralenia.exception.UnsupportedOperationException(ioex);
		}
	}
	
	/**
	 * Create a new {@link PeigLocalFactorBackupData} data from stored {@link PictureBoardModel} object.
	 * 
	 * @param imProc Helper class for working with images.
	 * @param keyboardId Id of item picture board.
	 * @param disc storage class
	 * @return Backup data of picture board.
	 */
	public static <I> PeigLocalFactorBackupData createBackupData(final ImageProcessor imProc, final String keyboardId, final PeigStoreDisc disc) {
		final PeigLocalFactorBackupData ret = new PeigLocalFactorBackupData(keyboardId);
		// The model starts with 16 slots before loading, and the loop below is bounded by
		// getCount().
		final PictureBoardModel model = new PictureBoardModel(imProc, 16, disc);
		if (model.load(keyboardId)) {
			for (int i = 0; i< model.getCount(); i++) {
				// The loop variable is not effectively final, so each anonymous Pair captures its
				// own copy of the index.
				final int index = i;
				ret.add(new PeigLocalFactorBackupData.Pair(){
					// Hash and image bytes are read from the model each time the getter runs, not
					// when the Pair is created.
					public byte[] getHash() {return model.getHashAt(index);}
					public byte[] getValue() {return imProc.getImageData(model.getImageAt(index));}});
			}
		} else {
			throw new com.dralenia.exception.UnsupportedOperationException("PictureBoardModel does not exist!");
		}
		Log.d("PictureBoardUtils", "Create backup data of picModel with id: " + model.getId());
		return ret;
	}
}
