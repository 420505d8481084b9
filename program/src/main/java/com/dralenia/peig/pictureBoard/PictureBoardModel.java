/*
 * Holds a board of count picture slots, each with a path, image bytes and a hash, and records
 * which slots the user picks; the concatenated hashes of the picks form the entered value. Callers
 * address slots by shuffled index, and the shuffler maps that to the real index used by paths,
 * images, hashes and chosen. Images come through the ImageProcessor from pin, system or storage
 * paths, and both images and hashes are filled in on first access when missing. Saving writes any
 * non-storage slot image to storage, then the model and a static list of model ids, each to a
 * primary and a ".sec" backup file. Loading reads the primary first, falls back to the backup and
 * rewrites the primary from it.
 */
package com.dralenia.peig.pictureBoard;

import com.dralenia.common.log.Log;
import com.dralenia.env.PEIG_buildParams;
import com.dralenia.env.PeigCoreIOEnv;
import com.dralenia.env.PeigCoreStore;
import com.dralenia.env.PeigCryptoServices;
import com.dralenia.env.PeigStoreDisc;
import com.dralenia.env.PeigStoreUtils;
import com.dralenia.mapping.Mapable;
import com.dralenia.mapping.MappedObject;
import com.dralenia.peig_core.PeigCoreMath;
import com.dralenia.peig_core.enums.LocalFactorTechnology;
import com.dralenia.peig_core.local_factor.PeigLocalFactorBaseRecord;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMemRecord;
import com.dralenia.peig_core.local_factor.PeigLocalSecurityProfile;
import com.dralenia.util.CoreUtils;
import com.dralenia.util.serial.Serializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class PictureBoardModel implements Cloneable, Mapable {
	private static final String TAG = "PictureBoardModel";
	/**
	 * Full path of the stored id list; its backup adds the ".sec" suffix.
	 */
	private String PIC_BOARDS_LIST_TXT;
	/**
	 * Built on first use by getPIC_BOARD_MODEL_PREFIX from the data path.
	 */
	private String PIC_BOARD_MODEL_PREFIX = null;
	private String PIC_BOARD_MODEL_BACKUP_SUFFIX = ".sec";
	private String PIC_PATH;

	/**
	 * Static, so every instance shares one cached id list once getAllIds has filled it.
	 */
	public static List<String> ids;


	public static final int PIN_MODE = 0;
	public static final int SYSTEM_MODE = 1;
	public static final int USER_MODE = 2;
	private static final String IMAGE_PIN_PREFIX = "pin_";
	private static final String IMAGE_SYSTEM_PREFIX = "pwd_";
	private static final String IMAGE_STORAGE_PREFIX = "PBM_IC-";
	/**
	 * Indexed by mode: PIN_MODE 0 and SYSTEM_MODE 1 pick their prefix here in getPath; USER_MODE
	 * builds its path separately.
	 */
	private static final String[] PREFIXES = new String[] {
			IMAGE_PIN_PREFIX,
			IMAGE_SYSTEM_PREFIX,
			IMAGE_STORAGE_PREFIX
	};
	/**
	 * Number of system pictures, named pwd_01.png to pwd_16.png; count must not exceed it for the
	 * random picks to finish.
	 */
	private static final int SYSTEM_PICTURES_COUNT = 16;
	public static final int STORE_DIMENSION = 256;

	private int count;
	/**
	 * Maps a shuffled (display) index to a real index into paths, images and hashes.
	 */
	protected int[] shuffler;
	protected String[] paths;
	protected byte[][] hashes;
	/**
	 * paths, hashes and images are parallel arrays of length count, all in real order.
	 */
	protected byte[][] images;
	protected PEIG_buildParams buildParams;
	protected PeigStoreDisc disc;

	/**
	 * Real indices of the picks in pick order, so a reshuffle does not change what was picked.
	 */
	protected ArrayList<Integer> chosen;
	protected ImageProcessor imProcessor;
	private String id;

	private PeigLocalSecurityProfile localSecurityProfile;

	@Deprecated
	public PictureBoardModel() {
		
	}

	/**
	 * init(count) is called before the processor is assigned; the new model has no picks and uses
	 * a default security profile until setSecurityProfile replaces it.
	 */
	public PictureBoardModel(ImageProcessor imProcessor,
							 int count, PeigStoreDisc disc) {
		Log.d("PictureBoardUtils", "Create PictureBoardModel");
		this.disc = disc;
		this.buildParams = disc.getPeigParams();

		this.init(buildParams);
		this.init(count);
		this.imProcessor = imProcessor;
		PeigLocalSecurityProfile sec_profile = new PeigLocalSecurityProfile();
		this.setSecurityProfile(sec_profile);

	}

	public PEIG_buildParams getBuildParams() {
		return this.buildParams;
	}

	@Override
	public void map(MappedObject mappedObject) {
		List<PictureSaveLoad> list = new ArrayList<>();
		for(int i = 0; i < paths.length; i++) {
			PictureSaveLoad pictureSaveLoad = new PictureSaveLoad(paths[i], hashes[i]);
			list.add(pictureSaveLoad);
		}
		mappedObject.add("store", list);
		mappedObject.add("id", id);
	}

	@Override
	public void unmap(MappedObject mappedObject) {
		List<PictureSaveLoad> list = mappedObject.getList("store", PictureSaveLoad.class);
		// Re-creates all arrays, a new shuffler and an empty pick list sized to the stored slot
		// count.
		init(list.size());
		for(int i = 0; i < paths.length; i++) {
			PictureSaveLoad sl = list.get(i);
			this.paths[i] = sl.path;
			this.hashes[i] = sl.hash;
		}
		// The default getId() is evaluated before the lookup, so a UUID is generated when no id is
		// set yet.
		this.id = mappedObject.getString("id", this.getId());
	}

	public void init(PEIG_buildParams buildParams) {
		this.PIC_BOARDS_LIST_TXT = buildParams.getDataPath() + "PBM-LIST";
		this.PIC_PATH = buildParams.getDataPath();
	}

	private String getPIC_BOARD_MODEL_PREFIX(PEIG_buildParams buildParams) {
		if(PIC_BOARD_MODEL_PREFIX == null) {
			PIC_BOARD_MODEL_PREFIX = buildParams.getDataPath() + "PBM-";
		}
		return PIC_BOARD_MODEL_PREFIX;
	}

	/**
	 * True if either the primary model file or its ".sec" backup exists.
	 */
	public boolean exists(String id, PeigStoreDisc disc) {
		return PeigStoreUtils.exists(getPIC_BOARD_MODEL_PREFIX(disc.getPeigParams())+id, disc) ||
				PeigStoreUtils.exists(getPIC_BOARD_MODEL_PREFIX(disc.getPeigParams())+id+PIC_BOARD_MODEL_BACKUP_SUFFIX, disc);
	}

	/**
	 * Returns true when the model was read; only paths and hashes are taken over, while images are
	 * left as they are.
	 */
	public boolean load(String paramId) {
		PictureBoardModel ret = PeigStoreUtils.load(getPIC_BOARD_MODEL_PREFIX(disc.getPeigParams())+paramId,
				PictureBoardModel.class, disc);
		if(ret==null) {
			ret = PeigStoreUtils.load(getPIC_BOARD_MODEL_PREFIX(disc.getPeigParams())
					+paramId+PIC_BOARD_MODEL_BACKUP_SUFFIX, PictureBoardModel.class, disc);
			// A model found only in the backup is written back to the primary location.
			if(ret != null) {
				PeigStoreUtils.store(getPIC_BOARD_MODEL_PREFIX(disc.getPeigParams())+paramId, ret, disc);
			}
		}
		if(ret != null) {
			com.dralenia.util.System.arraycopy(ret.paths, 0, paths, 0, paths.length);
			com.dralenia.util.System.arraycopy(ret.hashes, 0, hashes, 0, hashes.length);
			// A fresh shuffle gives a new display order on each load.
			this.shuffle();
			return true;
		}
		return false;
	}

	/**
	 * The processor is not part of the mapped data, so it is attached after deserializing,
	 * together with a new shuffle.
	 */
	public static PictureBoardModel deserialized(ImageProcessor imprcessor, String data) {
		PictureBoardModel ret = Serializer.deserialize(data, PictureBoardModel.class);
		if(ret != null) {
			ret.shuffle();
			ret.imProcessor = imprcessor;
		}
		return ret;
	}

	public static String serialized(PictureBoardModel model) {
		return Serializer.serialize(model);
	}

	/**
	 * Sets the id and fills every slot with distinct random system pictures.
	 */
	public void create(String paramId) {
		this.setId(paramId);
		this.toggle(SYSTEM_MODE);
	}

	/**
	 * Returns false without writing anything if any slot cannot get a storage path and a non-empty
	 * hash; otherwise true when the primary or the backup model was written.
	 */
	public boolean store() throws IOException {
		synchronized(this) {
			Log.d(TAG, "Model to be stored.");
			for(int i = 0; i < paths.length; i++) {
				// Saves the slot image to storage first if needed, so the stored model only refers
				// to storage paths.
				String path = makeStoragable(i);
				byte[] hash = checkedHash(i);
				// Example: a failed image save leaves a pwd_ path here and stops the store.
				if(!isStoragePath(path) || !isStorableHash(hash)) {
					Log.d(TAG, "Model is not full filled! Do not store.");
					return false;
				}
			}

			boolean ret = PeigStoreUtils.store(getPIC_BOARD_MODEL_PREFIX(disc.getPeigParams())+getId(), this, disc);
			if(ret) {
				addId(this.getId());
				ret &= storeIds();
			}

			// The backup is written even when the primary failed, and the id is recorded after
			// either succeeds.
			boolean     backupStored = PeigStoreUtils.store(getPIC_BOARD_MODEL_PREFIX(disc.getPeigParams())+getId()+
					PIC_BOARD_MODEL_BACKUP_SUFFIX, this, disc);
			if(backupStored) {
				addId(this.getId());
				backupStored = backupStored & storeIds();
			}

			return ret || backupStored;
		}
	}

	/**
	 * Reads the primary id list, then the backup, rewriting the primary from the backup; with
	 * neither readable the cache becomes an empty list, so the result is never null.
	 */
	public List<String> getAllIds() {
		if(ids == null) {
			if(PeigStoreUtils.exists(PIC_BOARDS_LIST_TXT, disc)) {
				IdsSaveLoad loaded = PeigStoreUtils.load(PIC_BOARDS_LIST_TXT, IdsSaveLoad.class, disc);
				ids = loaded != null ? loaded.getIds() : null;
			}
			if(ids != null) {
				return ids;
			}
			if(PeigStoreUtils.exists(PIC_BOARDS_LIST_TXT + PIC_BOARD_MODEL_BACKUP_SUFFIX, disc)) {
				IdsSaveLoad loaded = PeigStoreUtils.load(PIC_BOARDS_LIST_TXT + PIC_BOARD_MODEL_BACKUP_SUFFIX, IdsSaveLoad.class, disc);
				ids = loaded != null ? loaded.getIds() : null;
				if(ids != null) {
					PeigStoreUtils.store(PIC_BOARDS_LIST_TXT, new IdsSaveLoad(ids), disc);
				}
			}
			if(ids == null) {
				ids = new ArrayList<String>();
			}
		}
		return ids;
	}

	/**
	 * Returns false and adds nothing for a duplicate; the list is only changed in memory until
	 * storeIds.
	 */
	public boolean addId(String x) {
		getAllIds();
		for(String s : ids) {
			if(s.equals(x)) {
				return false;
			}
		}
		ids.add(x);
		return true;
	}

	/**
	 * Writes the id list to the primary and backup files and returns true if either write
	 * succeeded.
	 */
	public boolean storeIds() {
		IdsSaveLoad saveload = new IdsSaveLoad(ids);
		boolean ret = PeigStoreUtils.store(PIC_BOARDS_LIST_TXT, saveload, disc);
		ret = ret | PeigStoreUtils.store(PIC_BOARDS_LIST_TXT + PIC_BOARD_MODEL_BACKUP_SUFFIX, saveload, disc);
		return ret;
	}

	/**
	 * Deletes the slot images under the data path, the model and its backup; the id is removed and
	 * the list rewritten when every image and the primary were deleted, or when the backup was
	 * deleted.
	 */
	public static boolean delete(PictureBoardModel model, PeigStoreDisc disc) throws IOException {
		synchronized(model) {
			boolean ret = true;
			Log.d(TAG, "Model to be deleted.");
			// Only storage images belong to the model; pin and system paths are skipped.
			for(String path : model.paths) {
				if(model.isStoragePath(path)) {
					ret &= PeigStoreUtils.delete(model.PIC_PATH+path, disc);
				}
			}

			ret &= PeigStoreUtils.delete(model.getPIC_BOARD_MODEL_PREFIX(disc.getPeigParams())
					+model.getId(), disc);

			boolean backupDeleted = PeigStoreUtils.delete(model.getPIC_BOARD_MODEL_PREFIX(disc.getPeigParams())
					+model.getId()+model.PIC_BOARD_MODEL_BACKUP_SUFFIX, disc);

			if(ret) {
				model.getAllIds().remove(model.getId());
				return model.storeIds();
			}

			if(backupDeleted) {
				model.getAllIds().remove(model.getId());
				return model.storeIds();
			}
			return ret;
		}
	}

	/**
	 * Removes only the first match and writes the list at once; the loop stops right after
	 * removing, so iteration does not continue over the changed list.
	 */
	public void deleteIds(String x) {
		getAllIds();
		for(String s : ids) {
			if(s.equals(x)) {
				ids.remove(s);
				storeIds();
				break;
			}
		}
	}

	/**
	 * Resizes the raw image to STORE_DIMENSION and stores it with no path, so a later store saves
	 * it to storage.
	 */
	public void setData(byte[] rawImage, byte[] hash, int shuffledIndex) {
		byte[] image = imProcessor.createImage(rawImage, STORE_DIMENSION);
		setData(null, image, hash, shuffledIndex);
	}

	/**
	 * Returns images in shuffled (display) order, loading missing ones on the way.
	 */
	public ArrayList<byte[]> getImages() {
		ArrayList<byte[]> ret = new ArrayList<byte[]>();
		for(int index = 0; index < count; index++) {
			ret.add(getImageAt(index));
		}
		return ret;
	}

	public byte[] getImageAt(int shuffledIndex) {
		int i = i(shuffledIndex);
		return checkedImage(i);
	}

	public byte[] getHashAt(int shuffledIndex) {
		int i = i(shuffledIndex);
		return checkedHash(i);
	}

	public int getCount() {
		return this.count;
	}

	/**
	 * Replaces the shuffler with the result of CoreUtils.shuffleArray; slot contents stay at their
	 * real indices.
	 */
	public void shuffle() {
		this.shuffler = CoreUtils.shuffleArray(shuffler);
	}

	/**
	 * Replaces one displayed slot according to the mode of the first slot; in PIN_MODE nothing
	 * changes.
	 */
	public void update(int shuffleIndex) {
		switch (this.getMode()) {
			case SYSTEM_MODE:
				setRandomFromSystemAt(shuffleIndex);
				break;
			case USER_MODE:
				setPersonalAt(shuffleIndex);
				break;
		}
	}

	/**
	 * Stores the image as given, without createImage, and clears the slot's path and hash.
	 */
	public void update(int shuffleIndex, byte[] rawImage) {
		setData(null, rawImage, null, shuffleIndex);
	}

	/**
	 * Generates and keeps a UUID on first call; if generation throws, the error is logged and null
	 * is returned.
	 */
	public String getId() {
		if (id == null) {
			try {
				id = PeigCryptoServices.generateUUID();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return id;
	}

	void setId(String id) {
		this.id = id;
	}

	/**
	 * Anything not in system mode, including pin mode, is refilled with random personal pictures.
	 */
	public void randomize() {
		if(this.isSystemMode()) {
			this.initRandomFromSystem();
		} else {
			this.initRandomPersonal();
		}
	}

	/**
	 * Clears the picks first, since their real indices would point at replaced pictures.
	 */
	public void toggle(int mode) {

		this.resetChosen();

		switch(mode) {
			case PIN_MODE:
				this.initPin();
				break;
			case SYSTEM_MODE:
				this.initRandomFromSystem();
				// Only system mode reshuffles here.
				this.shuffle();
				break;
			case USER_MODE:
				// Restores this id's saved personal images; if none exists, asks the processor for
				// random personal pictures.
				boolean somethingLoaded = this.loadPersonalFromStorage();
				if(!somethingLoaded) {
					this.initRandomPersonal();
				}
				break;
		}
	}

	/**
	 * Converts the displayed index to its real index before recording it.
	 */
	public void addChosen(int shuffledIndex) {
		chosen.add(i(shuffledIndex));
	}

	public void addRealChosen(int i) {
		chosen.add(i);
	}

	public void delLastChosen() {
		if(chosen.size() > 0) {
			chosen.remove(chosen.size()-1);
		}
	}

	public int getChosenCount() {
		return chosen.size();
	}

	/**
	 * Takes a shuffled index and returns false without a security profile. A picture is disabled
	 * when the last R picks all equal it (R = repeat-disabled count, R > 0), or when the maximum
	 * length is reached. Example: R = 2, chosen [3, 5, 5], real index 5 gives false; real index 3
	 * gives true.
	 */
	public boolean isEnabled(int i) {
		if(this.localSecurityProfile == null) {
			return false;
		}
		i = i(i);
		boolean ok = true;
		// With fewer than R picks no repeat rule applies; with R = 0 ok stays true.
		if(chosen.size() >= this.localSecurityProfile.getLocalFactorPwdRepeatDisabled()) {
			ok = this.localSecurityProfile.getLocalFactorPwdRepeatDisabled() == 0;
			for(int j = chosen.size()-this.localSecurityProfile.getLocalFactorPwdRepeatDisabled(); j < chosen.size(); j++) {
				if(!chosen.get(j).equals(i)) {
					ok = true;
					break;
				}
			}
		}
		ok = ok && chosen.size() < this.localSecurityProfile.getLocalFactorMaxPwdLength();
		return ok;
	}

	/**
	 * True once the pick count reaches the profile's minimum length.
	 */
	public boolean isDoneEnabled() {
		if(this.localSecurityProfile == null) {
			return false;
		}
		return chosen.size() >= this.localSecurityProfile.getLocalFactorMinPwdLength();
	}

	/**
	 * Returns hashes of all picks concatenated in pick order, or null when nothing was picked.
	 * A pick whose hash could not be made is left out. Always clears the picks.
	 */
	public byte[] resetChosen() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		for(int i : chosen) {
			byte[] b = checkedHash(i);
			if (b != null) os.write(b, 0, b.length);
		}
		chosen.clear();
		if(os.size() <= 0) {
			return null;
		}
		return os.toByteArray();
	}

	public void setSecurityProfile(PeigLocalSecurityProfile localSecurityProfile) {
		this.localSecurityProfile = localSecurityProfile;
	}

	/**
	 * Fills slots pin_01.png to pin_NN.png, with N = count, by shuffled index.
	 */
	private void initPin() {
		String[] chosenPaths = this.getPaths(PIN_MODE, this.count);
		for(int i = 0; i < chosenPaths.length; i++) {
			Log.d(TAG, "Loading image of path: " + chosenPaths[i]);
			this.setData(chosenPaths[i], i);
		}
	}

	private void initRandomFromSystem() {
		String[] allPaths = this.getPaths(SYSTEM_MODE, SYSTEM_PICTURES_COUNT);
		// Draws count distinct indices out of the 16 system pictures; when count equals 16 all are
		// used in order.
		int[] rndIndices = this.generateRandomNumbers(count, allPaths.length);
		String[] chosenPaths = new String[rndIndices.length];
		for(int i = 0; i < chosenPaths.length; i++) {
			chosenPaths[i] = allPaths[rndIndices[i]];
		}
		for(int i = 0; i < chosenPaths.length; i++) {
			Log.d(TAG, "Loading image of path: " + chosenPaths[i]);
			this.setData(chosenPaths[i], i);
		}
	}

	/**
	 * Entries go in by shuffled index; if the processor returns fewer than count images, the
	 * remaining slots keep their old content.
	 */
	private void initRandomPersonal() {
		byte[][] loaded = imProcessor.getRandomPersonal(this.count, STORE_DIMENSION);
		if (loaded != null) {
			for (int i = 0; i < loaded.length; i++) {
				this.setData(null, loaded[i], null, i);
			}
		} else {
			Log.d(TAG, "Loaded pictures are null!");
		}
	}

	private void setData(String path, int shuffledIndex) {
		byte[] image = fetchImage(path);
		this.setData(path, image, null, shuffledIndex);
	}

	/**
	 * Writes path, image and hash at the real index of the shuffled index; a null hash is computed
	 * later by checkedHash.
	 */
	private void setData(String path, byte[] image, byte[] hash, int shuffledIndex) {
		int i = i(shuffledIndex);
		this.paths[i] = path;
		this.images[i] = image;
		this.hashes[i] = hash;
	}

	/**
	 * Pin and system paths load through loadSystemImage, storage paths through loadStorageImage;
	 * any other path, including null, throws.
	 */
	private byte[] fetchImage(String path) {
		if(this.isPinPath(path) || this.isSystemImagePath(path)) {
			byte[] im = this.imProcessor.loadSystemImage(path);
			return im;
		} else if(this.isStoragePath(path)) {
			byte[] im = this.imProcessor.loadStorageImage(path);
			if(im == null) {
				// On a missing storage image the ".sec" copy is tried and, if found, saved back
				// under the primary path.
				im = this.imProcessor.loadStorageImage(path+PIC_BOARD_MODEL_BACKUP_SUFFIX);
				if(im != null) {
					this.imProcessor.saveStorageImage(path, im);
				}
			}
			return im;
		} else {
			throw new RuntimeException("Bad path");
		}
	}

	/**
	 * Resets all slot arrays to count empty entries, starts the shuffler as identity (0..count-1)
	 * before shuffling, and empties the picks.
	 */
	private void init(int count) {
		this.count = count;
		paths = new String[this.count];
		images = new byte[this.count][];
		hashes = new byte[this.count][];
		shuffler = new int[count];
		for (int i = 0; i < shuffler.length; i++) {
			shuffler[i] = i;
		}
		this.shuffle();
		chosen = new ArrayList<Integer>();
	}

	/**
	 * Example: shuffler [2, 0, 1] maps displayed index 0 to real index 2.
	 */
	public int i(int shuffledIndex) {
		return shuffler[shuffledIndex];
	}

	private void setPersonalAt(int index) {
		byte[] image = imProcessor.getPersonal(STORE_DIMENSION);
		this.setData(null, image, null, index);
	}

	/**
	 * Replaces one slot with a system picture not already on the board; when count equals 16 every
	 * system picture is in use, so nothing changes.
	 */
	private void setRandomFromSystemAt(int index) {
		String[] allPaths = this.getPaths(SYSTEM_MODE, SYSTEM_PICTURES_COUNT);
		if(allPaths.length == count) {
			return;
		}
		Random rand = new Random();
		Set<String> currSet = new HashSet<String>(2*paths.length);
		for(int i = 0; i < paths.length; i++) {
			currSet.add(paths[i]);
		}
		int rnd = rand.nextInt(allPaths.length);
		// Redraws until the picked path is not in the current board.
		while(currSet.contains(allPaths[rnd])) {
			rnd = rand.nextInt(allPaths.length);
		}
		String next = allPaths[rnd];
		this.setData(next, index);
	}

	/**
	 * Returns count distinct numbers in [0, max); each draw repeats until an unused number
	 * appears, so count must not exceed max.
	 */
	private int[] generateRandomNumbers(int count, int max) {
		Random rand = new Random();
		int[] ret = new int[count];
		Set<Integer> numbers = new HashSet<Integer>();
		boolean notRand = max == count;
		for(int k = 0; k < count; k++) {
			if(notRand) {
				ret[k] = k;
				continue;
			}
			int rnd = rand.nextInt(max);
			while(numbers.contains(rnd)) {
				rnd = rand.nextInt(max);
			}
			ret[k] = rnd;
			numbers.add(ret[k]);
		}
		return ret;
	}

	/**
	 * True if at least one saved image was found; every slot is visited, even after a hit.
	 */
	private boolean loadPersonalFromStorage() {
		boolean ret = false;
		for(int i = 0; i < count; i++) {
			String storagePath = getPath(USER_MODE, i);
			ret = ret | loadPersonalFromStorage(storagePath, i);
		}
		return ret;
	}

	/**
	 * Uses i as a real index, not through the shuffler; a missing image clears the slot's path and
	 * image, while its hash is left as it is.
	 */
	private boolean loadPersonalFromStorage(String storagePath, int i) {
		byte[] im = this.imProcessor.loadStorageImage(storagePath);
		if(im != null) {
			this.paths[i] = storagePath;
			this.images[i] = im;
			return true;
		} else {
			this.paths[i] = null;
			this.images[i] = null;
		}
		return false;
	}

	/**
	 * Saves the image to the id's storage path and its ".sec" backup, and adopts the storage path
	 * if either save worked; a path already in storage is returned unchanged.
	 */
	private String makeStoragable(int i) throws IOException {
		if(!isStoragePath(paths[i])) {
			byte[] im = images[i];
			String outputPath = this.getPath(USER_MODE, i);
			boolean success = this.imProcessor.saveStorageImage(outputPath, im);
			success |= this.imProcessor.saveStorageImage(outputPath+PIC_BOARD_MODEL_BACKUP_SUFFIX, im);
			Log.d(TAG, "Checkd path success: " + success);
			if(success) {
				paths[i] = outputPath;
			}
		}
		return paths[i];
	}

	/**
	 * Returns count paths for the mode, numbered from 01.
	 */
	private String[] getPaths(int mode, int count) {
		String[] tmpPaths = new String[count];
		for(int i = 0; i < tmpPaths.length; i++) {
			tmpPaths[i] = this.getPath(mode, i);
		}
		return tmpPaths;
	}

	private String getPath(int mode, int i) {
		// Names start at 1 with two digits: i = 0 gives "01", i = 9 gives "10", e.g.
		// PBM_IC-<id>-01.png or pwd_10.png.
		String is = (i<9 ? "0" : "")+(i+1);
		if(mode == USER_MODE) {
			return IMAGE_STORAGE_PREFIX+this.getId()+"-"+is+".png";
		} else {
			return PREFIXES[mode]+is+".png";
		}
	}

	/**
	 * Loads the image from its path on first access; a slot with neither image nor path returns
	 * null.
	 */
	private byte[] checkedImage(int i) {
		if(images[i] == null && paths[i] != null) {
			images[i] = this.fetchImage(paths[i]);
		}
		return images[i];
	}

	/**
	 * Computes the hash once from the image data and the security profile and caches it; on an
	 * exception it is logged and null is returned, so a later call tries again.
	 */
	private byte[] checkedHash(int i) {
		if(hashes[i] == null) {
			byte[] im = checkedImage(i);
			try {
				hashes[i] = PeigCoreMath.createLocalFactorHash(this.imProcessor.getImageData(im), this.localSecurityProfile);
			} catch(Exception e) {
				Log.e(TAG, e);
			}
		}
		return hashes[i];
	}

	/**
	 * Decided by the first real slot alone; a null or storage path there means USER_MODE.
	 */
	public int getMode() {
		if(isSystemImagePath(paths[0])) {
			// SystemMode
			return SYSTEM_MODE;
		} else if(isPinPath(paths[0])) {
			// PinMode
			return PIN_MODE;
		} else {
			// PersonalMode
			return USER_MODE;
		}
	}

	/**
	 * A slot counts as filled when it has a path or an image.
	 */
	public boolean isFullFilled() {
		for(int i = 0; i < paths.length; i++) {
			if(paths[i] == null && images[i] == null) {
				return false;
			}
		}
		return true;
	}

	private boolean isSystemMode() {
		return this.getMode() == PictureBoardModel.SYSTEM_MODE;
	}

	private boolean isPinPath(String path) {
		return path != null && path.startsWith(IMAGE_PIN_PREFIX);
	}
	
	private boolean isSystemImagePath(String path) {
		return path != null && path.startsWith(IMAGE_SYSTEM_PREFIX);
	}
	
	private boolean isStoragePath(String path) {
		return path != null && path.startsWith(IMAGE_STORAGE_PREFIX);
	}
	
	private static boolean isStorableHash(byte[] hash) {
		return hash != null && hash.length > 0;
	}

	/**
	 * Collects every known id not referenced by a picture-keyboard local factor record and reports
	 * each to coreIO.localFactorDeleted; any exception ends the check silently.
	 */
	public void checkUnused(PeigCoreStore store, PeigCoreIOEnv coreIO) {
		try {
			HashSet<String> unused = new HashSet<String>(this.getAllIds());
			for (PeigLocalFactorMemRecord mem : store.getLf()) {
				for (PeigLocalFactorBaseRecord rec : mem.getLFRecord()) {
					if (rec.getLocalFactorTechnologyIndex() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
						unused.remove(rec.getLfInternalId());
					}
				}
			}
			for (String x : unused) {
				boolean deleted = coreIO.localFactorDeleted(x);
				Log.d(TAG, "Picture board with id: " + x + " deleted " + (deleted ? "successfully." : "unsuccessfully."));
			}
			// The id list is rewritten only when at least one unused id was found.
			if (unused.size() > 0) {
				this.storeIds();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Lists the paths in real slot order, e.g. "[pwd_03.png, null]".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for(int i = 0; i < paths.length; i++) {
			if(i != 0) {
				sb.append(", ");
			}
			sb.append(paths[i]);
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * One slot's path and hash as mapped into the model's "store" list; the no-argument
	 * constructor is used when unmapping.
	 */
	public static final class PictureSaveLoad implements Mapable {
		private String path;
		private byte[] hash;

		public PictureSaveLoad() {}

		private PictureSaveLoad(String path, byte[] hash) {
			this.path = path;
			this.hash = hash;
		}

		@Override
		public void map(MappedObject mappedObject) {
			mappedObject.add("path", this.path);
			mappedObject.add("hash", this.hash);
		}

		@Override
		public void unmap(MappedObject mappedObject) {
			this.path = mappedObject.getString("path");
			this.hash = mappedObject.getByteArray("hash");
		}
	}

	public static final class IdsSaveLoad implements Mapable {

		private List<String> idsStore = new ArrayList<String>();

		public IdsSaveLoad() {}

		public IdsSaveLoad(List<String> ids) {
			// Keeps the given list object itself, so the wrapper and the caller share it.
			this.idsStore = ids;
		}

		@Override
		public void map(MappedObject mappedObject) {
			mappedObject.add("ids", this.idsStore);
		}

		@Override
		public void unmap(MappedObject mappedObject) {
			// The current list serves as the default when no "ids" entry is present.
			this.idsStore = mappedObject.getList("ids", String.class, this.idsStore);
		}

		public List<String> getIds() {
			return this.idsStore;
		}
	}
}
