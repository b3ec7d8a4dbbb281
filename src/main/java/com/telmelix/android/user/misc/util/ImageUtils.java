package com.telmelix.android.user.misc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.telmelix.android.user.api.client.APIThread;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.ui.utils.ViewUtils;
import com.telmelix.android.user.ui.view.GifView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Images are cached per catalog under "<catalog_id>/image" as "<md5 of url>.1" and checked against
 * the server SHA-256. Removal is done by renaming to ".delete" and deleting in the background.
 */
public class ImageUtils implements AppConstants {

	/**
	 * The L suffix keeps the product in long arithmetic: 2048 * 1024 * 1024 = 2,147,483,648 bytes,
	 * one more than Integer.MAX_VALUE, so int arithmetic would overflow.
	 */
	private static final long MAX_DISK_CACHE_SIZE = 2048L * 1024 * 1024; // 2GB
	private static final String IMAGE_DIR_NAME = "image";
	private static final String SHARE_DIR_NAME = "share_files";
	private static boolean isRunning = false;

	private static Map<String, Picasso> map = null;

	/**
	 * This method is used to set the image in the specified {@link ImageView} from the given {@link DBImageModel} with size "md".
	 *
	 * @param context A valid {@link Context}.
	 * @param ivImage The target {@link ImageView} where you want to set your image.
	 * @param image   {@link DBImageModel} object from which you want to get the image to be set.
	 */
	public static void setImage(Context context, ImageView ivImage, DBImageModel image) {
		setImage(context, ivImage, image, "md");
	}

	/**
	 * This method is used to set the image in the specified {@link ImageView} from the given {@link DBImageModel} with size "sm".
	 *
	 * @param context A valid {@link Context}.
	 * @param ivImage The target {@link ImageView} where you want to set your image.
	 * @param image   {@link DBImageModel} object from which you want to get the image to be set.
	 */
	public static void setImageSmall(Context context, ImageView ivImage, DBImageModel image) {
		setImage(context, ivImage, image, "sm");
	}

	/**
	 * This method is used to set the image in the specified {@link ImageView} from the given {@link DBImageModel} with size "md".
	 *
	 * @param context A valid {@link Context}.
	 * @param ivImage The target {@link ImageView} where you want to set your image.
	 * @param image   {@link DBImageModel} object from which you want to get the image to be set.
	 */
	public static void setImageMedium(Context context, final ImageView ivImage, DBImageModel image) {
		setImage(context, ivImage, image, "md", null);
	}

	/**
	 * This method is used to set the image in the specified {@link ImageView} from the given {@link DBImageModel} with size "md".
	 *
	 * @param context  A valid {@link Context}.
	 * @param ivImage  The target {@link ImageView} where you want to set your image.
	 * @param image    {@link DBImageModel} object from which you want to get the image to be set.
	 * @param callback Notified when the image has loaded or failed; may be null.
	 */
	public static void setImageMedium(Context context, final ImageView ivImage, DBImageModel image, final ImageCallback callback) {
		setImage(context, ivImage, image, "md", callback);
	}

	/**
	 * This method is used to set the image in the specified {@link ImageView} from the given {@link DBImageModel} with size "lg".
	 *
	 * @param context A valid {@link Context}.
	 * @param ivImage The target {@link ImageView} where you want to set your image.
	 * @param image   {@link DBImageModel} object from which you want to get the image to be set.
	 */
	public static void setImageLarge(Context context, final ImageView ivImage, final DBImageModel image) {
		setImageLarge(context, ivImage, image, null);
	}

	/**
	 * This method is used to set the image in the specified {@link ImageView} from the given {@link DBImageModel} with size "lg".
	 *
	 * @param context  A valid {@link Context}.
	 * @param ivImage  The target {@link ImageView} where you want to set your image.
	 * @param image    {@link DBImageModel} object from which you want to get the image to be set.
	 * @param callback Notified when the image has loaded or failed; may be null.
	 */
	public static void setImageLarge(Context context, final ImageView ivImage, final DBImageModel image, final ImageCallback callback) {
		setImage(context, ivImage, image, "lg", callback);
	}

	/**
	 * This method is used to set the image in the specified {@link ImageView} from the given {@link DBImageModel} with size "orig".
	 *
	 * @param context A valid {@link Context}.
	 * @param ivImage The target {@link ImageView} where you want to set your image.
	 * @param image   {@link DBImageModel} object from which you want to get the image to be set.
	 */
	public static void setImageOriginal(Context context, final ImageView ivImage, final DBImageModel image) {
		setImageOriginal(context, ivImage, image, null);
	}

	/**
	 * This method is used to set the image in the specified {@link ImageView} from the given {@link DBImageModel} with size "orig".
	 *
	 * @param context  A valid {@link Context}.
	 * @param ivImage  The target {@link ImageView} where you want to set your image.
	 * @param image    {@link DBImageModel} object from which you want to get the image to be set.
	 * @param callback Notified when the image has loaded or failed; may be null.
	 */
	public static void setImageOriginal(Context context, final ImageView ivImage, final DBImageModel image, final ImageCallback callback) {
		setImage(context, ivImage, image, "orig", callback);
	}

	/**
	 * This method is used to set the image in the given image view from the {@link DBImageModel} in the specified size, e.g. "sm", "md" or "lg".
	 *
	 * @param context A valid {@link Context}.
	 * @param ivImage The target {@link ImageView} where you want to set your image.
	 * @param image   {@link DBImageModel} object from which you want to get the image to be set.
	 * @param size    Pass the size which your want to be set as image. Ex: "sm", "md", "lg".
	 */
	public static void setImage(Context context, ImageView ivImage, DBImageModel image, String size) {
		setImage(context, ivImage, image, size, null);
	}

	/**
	 * This method is used to set the image in the given image view from the {@link DBImageModel} in the specified size, e.g. "sm", "md" or "lg".
	 *
	 * @param context  A valid {@link Context}.
	 * @param ivImage  The target {@link ImageView} where you want to set your image.
	 * @param image    {@link DBImageModel} object from which you want to get the image to be set.
	 * @param size     Pass the size which your want to be set as image. Ex: "sm", "md", "lg".
	 * @param callback Notified when the image has loaded or failed; may be null.
	 */
	public static void setImage(Context context, ImageView ivImage, DBImageModel image, String size, ImageCallback callback) {
		setImage(context, ivImage, image, size, null, callback);
	}

	/**
	 * This method is used to set the image in the given image view from the {@link DBImageModel} in the specified size, e.g. "sm", "md" or "lg".
	 *
	 * @param context         A valid {@link Context}.
	 * @param ivImage         The target {@link ImageView} where you want to set your image.
	 * @param image           {@link DBImageModel} object from which you want to get the image to be set.
	 * @param size            Pass the size which your want to be set as image. Ex: "sm", "md", "lg".
	 * @param transformations Transformation applied to the loaded image; may be null.
	 * @param callback        Notified when the image has loaded or failed; may be null.
	 */
	public static void setImage(Context context, ImageView ivImage, DBImageModel image, String size, Transformation transformations, ImageCallback callback) {
		// Missing image data, an empty uri or a catalog id of 0 or below returns silently, and the
		// callback is never invoked.
		if (image == null || StringUtils.isEmptyString(image.uri) || image.catalog_id <= 0) {
			return;
		}
		String image_url = URLUtils.getImageURL(context, image, size);
		if (StringUtils.isEmptyString(image_url)) {
			return;
		}
		// The cache file name is the lowercase MD5 hex of the URL plus ".1", e.g. 32 hex
		// characters followed by ".1". getImageFile, getImageAsBitmap, getImageOfflineBitmap and
		// downloadGif build the same name, so all of them must change together.
		String md5 = calculateDigest("MD5", image_url);
		String serverChecksum = image.getSha256(size);
		File dirImage = getImageDir(context, image.catalog_id);
		File imageFile = new File(dirImage, md5 + ".1");
		// isOffline is true only when the server checksum is non-empty, the file exists and its
		// SHA-256 hex equals that checksum. A verified file is then used without touching the
		// network.
		boolean isOffline = isValidSHA256(serverChecksum, imageFile);

		downloadAndDisplayImage(context, image, size, transformations, dirImage, imageFile, ivImage, image_url, callback, isOffline);
	}

	public static void setImageDirectly(Context context, ImageView ivImage, DBImageModel image, String size, ImageCallback callback) {
		if (image == null || StringUtils.isEmptyString(image.uri) || image.catalog_id <= 0) {
			return;
		}
		String image_url = URLUtils.getImageURL(context, image, size);
		if (StringUtils.isEmptyString(image_url)) {
			return;
		}
		// This uses the shared default Picasso, so neither the catalog cache nor checksum
		// verification is involved.
		Picasso.get().load(image_url).into(ivImage, callback);
	}

	public static File getImageDir(Context context, int catalog_id) {
		// When external storage is not mounted, getDir returns the app cache directory itself. In
		// that case the catalog and "image" path is not applied, and ".nomedia" is created in the
		// cache root.
		File dirImage = getDir(context, catalog_id + "/" + IMAGE_DIR_NAME);
		// A ".nomedia" file keeps the media scanner from indexing cached images. Failing to create
		// it is only logged.
		File fNoMedia = new File(dirImage, ".nomedia");
		if (!fNoMedia.exists()) {
			try {
				fNoMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dirImage;
	}

	public static File getShareDir(Context context, int catalog_id) {
		File dirShare = getDir(context, catalog_id + "/" + SHARE_DIR_NAME);
		File fNoMedia = new File(dirShare, ".nomedia");
		if (!fNoMedia.exists()) {
			try {
				fNoMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dirShare;
	}

	public static File getDir(Context context, String folderName) {
		final String packageName = context.getPackageName();
		File dirName;
		// Paths live under "<external storage>/<package name>/<folderName>". An empty folderName
		// gives the package root used by the clear and clean methods.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dirName = new File(Environment.getExternalStorageDirectory(), "/" + packageName + "/" + folderName);
		} else {
			dirName = context.getCacheDir();
		}
		// Create the directory
		if (!dirName.exists()) {
			dirName.mkdirs();
		}
		return dirName;
	}

	public static void downloadAndDisplayImage(final Context context, final DBImageModel image, final String size, Transformation transformation, final File dirImage,
											   final File imageFile, final ImageView iv, final String url, final ImageCallback callback, boolean isOffline) {
		// An Integer tag on the ImageView is read as a target aspect ratio. When present, a
		// two-colour background gradient is painted behind the image once it has loaded.
		final Object tag = iv.getTag();
		if (tag != null && tag instanceof Integer) {
			downloadAndDisplayImageWithCallback(context, image, size, transformation, dirImage, imageFile, iv, url, new ImageCallback() {

				@Override
				public void onSuccess() {
					// getRatio returns 1 for a top-to-bottom gradient and 2 for a left-to-right
					// one. For example, a 400x300 bitmap (ratio 1.33) against tag 1 gives 1.
					int ratio = getRatio(iv, (Integer) tag);
					GradientDrawable gd = null;
					if (ratio == 1) {
						int colorTop = parseColor(image.color_top);
						int colorBottom = parseColor(image.color_bottom);
						gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorTop, colorBottom});
					} else if (ratio == 2) {
						int color_left = parseColor(image.color_left);
						int color_right = parseColor(image.color_right);
						gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color_left, color_right});
					}
					if (gd != null) {
						gd.setCornerRadius(0);// make it rectangle
						iv.setBackgroundDrawable(gd);
					}
					if (callback != null) {
						callback.onSuccess();
					}
				}

				@Override
				public void onError(Exception ex) {
					if (callback != null) {
						callback.onError(ex);
					}
				}
			}, isOffline);
		} else {
			downloadAndDisplayImageWithCallback(context, image, size, transformation, dirImage, imageFile, iv, url, callback, isOffline);
		}

	}

	private static int parseColor(String color) {
		// An empty or unparsable colour string falls back to white.
		int intColor = Color.WHITE;
		if (!TextUtils.isEmpty(color)) {
			try {
				intColor = Color.parseColor(color);
			} catch (Exception e) {
				// Invalid color keeps the default
			}
		}
		return intColor;
	}

	public static void downloadAndDisplayImageWithCallback(final Context context, final DBImageModel image, final String size, Transformation transformation, final File dirImage, final File imageFile, final ImageView iv,
														   final String url, final ImageCallback callback, boolean isOffline) {
		final Picasso picasso = getPicasso(context, dirImage);

		// The network path is taken only with internet access and no verified file. Otherwise an
		// OFFLINE load is tried first, and its error handler falls back to loadImage.
		if (WifiUtils.isInternetAccess(context) && !isOffline) {
			loadImage(context, dirImage, imageFile, iv, image, size, transformation, url, callback, picasso);
		} else {
			Callback picCallbak = new Callback() {

				@Override
				public void onSuccess() {
					if (callback != null) {
						callback.onSuccess();
					}
				}

				@Override
				public void onError(Exception e) {
					loadImage(context, dirImage, imageFile, iv, image, size, transformation, url, callback, picasso);
				}
			};
			// A GIF is read from the downloaded file itself. Any other image is read by URL from
			// the Picasso disk cache kept in dirImage, and NetworkPolicy.OFFLINE forbids a network
			// fetch.
			if (isGifImage(image)) {
				RequestCreator load = picasso.load(imageFile);
				if (callback != null) {
					// The hook runs before transform and into, so callers can still adjust the
					// request.
					callback.onLoadPicasso(picasso, load);
				}
				if (transformation != null) {
					load.transform(transformation);
				}
				load.networkPolicy(NetworkPolicy.OFFLINE).into(iv, picCallbak);
			} else {
				RequestCreator load = picasso.load(url);
				if (callback != null) {
					callback.onLoadPicasso(picasso, load);
				}
				if (transformation != null) {
					load.transform(transformation);
				}
				load.networkPolicy(NetworkPolicy.OFFLINE).into(iv, picCallbak);
			}

		}
	}

	private static void loadImage(final Context context, final File dirImage, final File imageFile, final ImageView iv, final DBImageModel image, final String size, Transformation transformation, final String url,
								  final ImageCallback callback, Picasso picasso) {
		// A GIF is first downloaded in parts to imageFile and only then loaded from disk with
		// OFFLINE.
		if (isGifImage(image)) {
			downloadGif(context, image, size, new GifCallback() {
				@Override
				public void onSuccess() {
					RequestCreator load = picasso.load(imageFile);
					if (callback != null) {
						callback.onLoadPicasso(picasso, load);
					}
					if (transformation != null) {
						load.transform(transformation);
					}
					load.networkPolicy(NetworkPolicy.OFFLINE).into(iv, callback);
				}

				@Override
				public void onError(String error) {
					if (callback != null) {
						callback.onError(new Exception(error));
					}
				}
			});
		} else {
			RequestCreator load = picasso.load(url);
			if (callback != null) {
				callback.onLoadPicasso(picasso, load);
			}
			if (transformation != null) {
				load.transform(transformation);
			}
			// NO_CACHE skips reading the disk cache and forces a network fetch. NO_STORE is not
			// set, so the response can still be stored for later OFFLINE loads.
			load.priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE).into(iv, callback);
		}
	}

	public static Picasso getPicassoNewInstance(Context context, File dirImage) {

		// Each call builds a new Picasso with its own OkHttp disk cache in dirImage, capped at
		// MAX_DISK_CACHE_SIZE. getPicasso reuses instances instead.
		Picasso picasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(dirImage, MAX_DISK_CACHE_SIZE)).build();
		return picasso;
	}

	public static Picasso getPicasso(Context context, File dirImage) {
		Picasso picasso;
		// A null directory uses the shared default Picasso, which has no catalog-specific cache.
		if (dirImage == null) {
			picasso = Picasso.get();
		} else {
			if (map == null) {
				map = new HashMap<String, Picasso>();
			}
			// Instances are keyed by absolute path, so the same directory always reuses the same
			// disk cache.
			String key = dirImage.getAbsolutePath();
			picasso = map.get(key);
			if (picasso == null) {
				picasso = getPicassoNewInstance(context, dirImage);
				map.put(key, picasso);
			}
		}
		return picasso;
	}

	public static void getImageAsBitmap(Context context, DBImageModel image, String size, Target target) {
		getImageAsBitmap(context, image, size, 0, 0, target);
	}

	public static void getImageAsBitmap(Context context, DBImageModel image, String size, int w, int h, Target target) {
		if (image == null || StringUtils.isEmptyString(image.uri) || image.catalog_id <= 0) {
			return;
		}
		String image_url = URLUtils.getImageURL(context, image, size);
		if (StringUtils.isEmptyString(image_url)) {
			return;
		}
		String md5 = calculateDigest("MD5", image_url);
		String serverChecksum = image.getSha256(size);
		File dirImage = getImageDir(context, image.catalog_id);
		File imageFile = new File(dirImage, md5 + ".1");
		Picasso picasso = getPicasso(context, dirImage);
		// Without internet access the local file is loaded even if unverified. If it is missing,
		// the target's failure callback fires.
		if (!WifiUtils.isInternetAccess(context) || isValidSHA256(serverChecksum, imageFile)) {
			RequestCreator load = picasso.load(imageFile);
			load.networkPolicy(NetworkPolicy.OFFLINE);
			// The image is resized only when both sides are positive, so 0, 0 keeps the decoded
			// size.
			if (w > 0 && h > 0) {
				load.resize(w, h);
			}
			load.into(target);
		} else {
			getOnlineImageAsBitmap(context, picasso, image_url, null, w, h, target);
		}

	}

	private static void getOnlineImageAsBitmap(Context context, Picasso picasso, String image_url, @NonNull List<? extends Transformation> transformations, int w, int h, Target target) {
		if (picasso != null) {
			RequestCreator load = picasso.load(image_url);
			load.networkPolicy(NetworkPolicy.NO_CACHE);
			if (w > 0 && h > 0) {
				load.resize(w, h);
			}
			// A null or empty list means no transformation is applied.
			if (transformations != null && !transformations.isEmpty()) {
				load.transform(transformations);
			}
			load.into(target);
		}
	}

	/**
	 * fetch only warms the cache and has no view target. LOW priority lets visible loads go first.
	 */
	public static void downloadImage(Picasso picasso, String url, ImageCallback imageCallback) {
		if (imageCallback == null) {
			picasso.load(url).priority(Picasso.Priority.LOW).fetch();
		} else {
			picasso.load(url).priority(Picasso.Priority.LOW).fetch(imageCallback);
		}
	}

	public static String getSizeInFormat(Context context, int catalogid, String size) {
		return getSizeInFormat(getFileSize(getImageDir(context, catalogid), 0));
	}

	public static String getSizeInFormat(Context context, int catalog_id) {
		// This sums the whole catalog directory, including share files, not only images.
		return getSizeInFormat(getFileSize(getDir(context, catalog_id + ""), 0));
	}

	public static String getSizeInFormat(File dirImage) {
		return getSizeInFormat(getFileSize(dirImage, 0));
	}

	public static int getImagesCount(Context context, int catalog_id) {
		return getImagesCount(getDir(context, catalog_id + ""));
	}

	/**
	 * It calculates the total number of cached images in the provided directory {@code dirImage}
	 *
	 * @param dirImage A {@link File} directory from where you want to calculate the number of cached images.
	 * @return number of images in the provided folder.
	 */
	public static int getImagesCount(File dirImage) {
		// For example, 7 files give (7 - 1) / 2 = 3 images. Counting is recursive, and fewer than
		// 3 files give 0.
		int noOfFiles = getFileCount(dirImage, 0);
		int imagesCount = 0;
		/* (noOfFiles - 1) / 2: each cached image is counted as two files,
		 * and the -1 leaves out the .nomedia file.
		 */
		if (noOfFiles >= 3) {
			imagesCount = (noOfFiles - 1) / 2;
		}

		return imagesCount;
	}

	/**
	 * Units are based on 1024. For example, 1536 bytes gives "1.50 KB" and 5,242,880 gives "5.00
	 * MB". String.format uses the default locale, so the decimal separator may be a comma.
	 */
	public static String getSizeInFormat(long fileSize) {
		float dirSizeInKB = (fileSize / 1024f);
		String result;
		if (dirSizeInKB < 1024) {
			result = String.format("%.2f", dirSizeInKB) + " KB";
		} else {
			float dirSizeInMb = dirSizeInKB / 1024f;
			if (dirSizeInMb < 1024) {
				result = String.format("%.2f", dirSizeInMb) + " MB";
			} else {
				result = String.format("%.2f", (dirSizeInMb / 1024f)) + " GB";
			}
		}
		return result;
	}

	/**
	 * dirSize is an accumulator, so pass 0. An unlistable or missing directory returns the value
	 * passed in.
	 */
	public static long getFileSize(File dirImage, long dirSize) {
		String[] children = dirImage.list();
		if (children != null) {
			for (String child : children) {
				File file = new File(dirImage, child);
				if (file.isDirectory()) {
					dirSize = getFileSize(file, dirSize);
				} else {
					dirSize += file.length();
				}
			}
		}
		return dirSize;
	}

	/**
	 * Only regular files are counted; directories add nothing themselves.
	 */
	private static int getFileCount(File dir, int count) {
		String[] children = dir.list();
		if (children != null) {
			for (String child : children) {
				File file = new File(dir, child);
				if (file.isDirectory()) {
					count = getFileCount(file, count);
				} else {
					count += 1;
				}
			}
		}
		return count;
	}

	/**
	 * For each directory under the package root, the Picasso instance keyed by its image
	 * subfolder path, if any, is dropped from the map and shut down before the directory is
	 * renamed.
	 */
	public static void clearData(Context context) {
		File rootDir = getDir(context, "");
		if (rootDir != null) {
			File[] files = rootDir.listFiles();
			if (files != null && files.length > 0) {
				for (File dir : files) {
					if (dir != null && dir.isDirectory()) {
						String key = new File(dir, IMAGE_DIR_NAME).getAbsolutePath();
						Picasso picasso = map != null ? map.remove(key) : null;
						if (picasso != null) {
							picasso.shutdown();
						}
						// Nothing is deleted here. Directories are renamed to a ".delete" name,
						// and cleanDirectory removes them on a background thread.
						deleteFile(context, dir);
					}
				}
			}
		}
		cleanDirectory(context);
	}

	public static void deleteFile(Context context, File fileToRename) {
		if (fileToRename.isDirectory()) {
			// The target is a sibling under the package root, "<name>.<millis>.delete". getDir
			// creates that directory before the rename.
			fileToRename.renameTo(getDir(context, fileToRename.getName() + "." + System.currentTimeMillis() + ".delete"));
		} else {
			// Single files are moved into a shared "trash.delete" directory with a millisecond
			// suffix, so repeated names do not collide.
			File rootDirectory = getDir(context, "trash" + ".delete");
			String fileName = fileToRename.getName() + "." + System.currentTimeMillis();
			fileToRename.renameTo(new File(rootDirectory, fileName));
		}
	}

	public static void clearData(Context context, int catalog_id) {
		// The whole catalog directory is renamed, e.g. "12" becomes "12.<millis>.delete".
		File dirImage = getDir(context, catalog_id + "");
		if (dirImage != null) {
			dirImage.renameTo(getDir(context, dirImage.getName() + "." + System.currentTimeMillis() + ".delete"));
		}
		cleanDirectory(context);
	}

	public static void clearData(Context context, int catalog_id, String folderName) {
		clearData(context, catalog_id, folderName, true);
	}

	public static void clearData(Context context, int catalog_id, String folderName, boolean callCleanDirectory) {
		File dirImage = getDir(context, catalog_id + "");

		if (dirImage != null && dirImage.exists()) {
			File dirToRename = new File(dirImage, folderName);

			if (dirToRename != null && dirToRename.exists()) {
				// The renamed folder stays inside the catalog directory. cleanDirectory still
				// finds it because it recurses into every directory whose name does not end in
				// ".delete".
				File destinationDir = new File(dirImage, folderName + "." + System.currentTimeMillis() + ".delete");
				dirToRename.renameTo(destinationDir);
				// Passing false lets batch callers such as clearShareFileData rename many folders
				// and start a single cleanup afterwards.
				if (callCleanDirectory) {
					cleanDirectory(context);
				}
			}
		}
	}

	/**
	 * This deletes bottom-up: files first, then each emptied directory. Delete results are
	 * ignored, so entries that cannot be removed stay in place.
	 */
	public static void removeDir(File dir) {
		if (dir != null && dir.isDirectory() && dir.exists()) {
			File[] children = dir.listFiles();
			if (children != null && children.length >= 1) {
				for (File child : children) {
					if (child.isDirectory()) {
						removeDir(child);
					} else {
						child.delete();
					}
				}
				dir.delete();
			} else {
				dir.delete();
			}
		}
	}

	public static void cleanDirectory(final Context context) {
		cleanDirectory(context, false);
	}

	public static void cleanAppDirectories(final Context context) {
		// Share folders are renamed first so that the cleanup pass started next removes them too.
		clearShareFileData(context);
		cleanDirectory(context, false);
	}

	private static void clearShareFileData(Context context) {
		File dir = getDir(context, "");
		if (dir != null && dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null && files.length > 0) {
				for (File file : files) {
					if (file.isDirectory()) {
						String fileName = file.getName();
						try {
							// Only directories with numeric names above 0 are treated as catalogs.
							// Other names, such as "trash.delete", fail parseInt and are skipped.
							int catalog_id = Integer.parseInt(fileName);
							if (catalog_id > 0) {
								clearData(context, catalog_id, SHARE_DIR_NAME, false);
							}
						} catch (NumberFormatException ignored) {
						}
					}
				}
			}
		}
	}

	public static void cleanDirectory(final Context context, boolean callAgain) {
		// Only one cleanup thread runs at a time. A request that arrives while one is running is
		// dropped unless callAgain is true.
		if (!isRunning || callAgain) {
			isRunning = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					cleanDirectory(getDir(context, ""));
					// The flag is cleared only after the full pass, so the next request after this
					// point starts a new thread.
					isRunning = false;
				}
			}).start();
		}
	}

	/**
	 * Any entry ending in ".delete" is removed whole, and other directories are searched
	 * recursively. Empty directories are left untouched.
	 */
	private static void cleanDirectory(File dir) {
		if (dir != null && dir.isDirectory()) {
			File[] listFiles = dir.listFiles();
			if (listFiles != null && listFiles.length >= 1) {
				if (dir.getName().endsWith(".delete")) {
					removeDir(dir);
				} else {
					for (File file : listFiles) {
						if (file.getName().endsWith(".delete")) {
							removeDir(file);
						} else if (file.isDirectory()) {
							cleanDirectory(file);
						}
					}
				}
			}
		}
	}

	/**
	 * This shuts down every per-directory instance and drops the map. The next getPicasso call
	 * creates a fresh map.
	 */
	public static void freeMemory() {
		if (map != null) {
			Collection<Picasso> values = map.values();
			for (Picasso picasso : values) {
				if (picasso != null) {
					picasso.shutdown();
				}
			}
			map.clear();
			map = null;
		}
	}

	public static void setImageUri(Context context, ImageView iv, Uri imageUri) {
		setImageUri(context, iv, imageUri, null);
	}

	/**
	 * Without internet access the shared default Picasso is limited to cached data by
	 * NetworkPolicy.OFFLINE.
	 */
	public static void setImageUri(Context context, ImageView iv, Uri imageUri, Callback callback) {
		Picasso picasso = Picasso.get();
		if (WifiUtils.isInternetAccess(context)) {
			if (callback == null) {
				picasso.load(imageUri).into(iv);
			} else {
				picasso.load(imageUri).into(iv, callback);
			}
		} else {
			if (callback == null) {
				picasso.load(imageUri).networkPolicy(NetworkPolicy.OFFLINE).into(iv);
			} else {
				picasso.load(imageUri).networkPolicy(NetworkPolicy.OFFLINE).into(iv, callback);
			}
		}
	}

	public enum Direction {
		LEFT, RIGHT, TOP, BOTTOM;
	}

	/**
	 * The result order is LEFT, TOP, RIGHT, BOTTOM, matching the direction array. A drawable that
	 * is not a BitmapDrawable leaves all four colours white.
	 */
	public static int[] getColorFromImageView(ImageView iv) {
		int colors[] = new int[]{Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE};
		Drawable drawable = iv.getDrawable();
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				Direction direction[] = new Direction[]{Direction.LEFT, Direction.TOP, Direction.RIGHT, Direction.BOTTOM};
				for (int i = 0, len = colors.length; i < len; i++) {
					colors[i] = getColorFromImageView(direction[i], bitmap, width, height);

				}
			}
		}
		return colors;
	}

	/**
	 * This samples about ten pixels along one edge and averages each channel. For example, a
	 * height of 95 gives a step of 9, so y = 0, 9, …, 90 and 11 samples are taken.
	 */
	private static int getColorFromImageView(Direction direction, Bitmap bitmap, int width, int height) {
		boolean isXUpdate = true;
		int red = 0, green = 0, blue = 0, alpha = 0, count = 0;
		int jumpTimes = 10;
		int x = 0, y = 0, incremental = 0;

		switch (direction) {
			case LEFT:
				isXUpdate = false;
				x = 0;
				y = 0;
				incremental = height / jumpTimes;
				break;
			case RIGHT:
				isXUpdate = false;
				x = width - 1;
				y = 0;
				incremental = height / jumpTimes;
				break;
			case TOP:
				isXUpdate = true;
				x = 0;
				y = 0;
				incremental = width / jumpTimes;
				break;
			case BOTTOM:
				isXUpdate = true;
				x = 0;
				y = height - 1;
				incremental = width / jumpTimes;
				break;
		}
		// Edges shorter than jumpTimes pixels would otherwise never advance
		if (incremental < 1) {
			incremental = 1;
		}
		while (x < width && y < height) {
			int pixel = bitmap.getPixel(x, y);
			alpha += Color.alpha(pixel);
			red += Color.red(pixel);
			green += Color.green(pixel);
			blue += Color.blue(pixel);
			count++;
			if (isXUpdate) {
				x += incremental;
			} else {
				y += incremental;
			}
		}
		// count stays 0 only when the bitmap has zero width or height.
		if (count == 0) {
			return 0xFFFFFFFF;// WHITE Color
		}
		// Integer division truncates each channel average toward zero.
		int a = alpha / count;
		int r = red / count;
		int g = green / count;
		int b = blue / count;
		// An average of pure black is reported as white; alpha is not part of this check.
		if (r == 0 && b == 0 && g == 0) {
			return 0xFFFFFFFF;// WHITE Color
		}
		return Color.argb(a, r, g, b);
	}

	/**
	 * Compares the aspect ratio of the image shown in {@code iv} with {@code ratioTaken}.
	 *
	 * @return 2 if the image is relatively narrower than {@code ratioTaken}, otherwise 1.
	 */
	public static int getRatio(ImageView iv, int ratioTaken) {
		int ratio = 1;
		if (iv != null) {
			Drawable drawable = iv.getDrawable();
			if (drawable != null) {
				if (drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					float width = 1f * bitmap.getWidth();
					float height = 1f * bitmap.getHeight();
					// The tag is an int, so it is compared with the float width/height. For
					// example, 400x300 gives 1.333 against 1, which yields 1; 300x400 gives 0.75,
					// which yields 2. An exact match keeps 1.
					float imageRatio = (float) (width / height);
					if (imageRatio != ratioTaken) {
						if (imageRatio > ratioTaken) {
							ratio = 1;
						} else {
							ratio = 2;
						}
					}
				}
			}
		}
		return ratio;
	}

	/**
	 * This is true only when the file exists and matches a non-empty server SHA-256.
	 */
	public static boolean isInStorage(Context context, DBImageModel image, String size) {
		if (image != null && image.catalog_id > 0) {
			File imageFile = getImageFile(context, image, size);
			if (imageFile != null) {
				String serverChecksum = image.getSha256(size);
				return isValidSHA256(serverChecksum, imageFile);
			}
		}
		return false;
	}

	public static File getOfflineImageFile(Context context, DBImageModel image, String size) {
		if (image != null && image.catalog_id > 0) {
			File imageFile = getImageFile(context, image, size);
			if (imageFile == null) {
				return null;
			} else {
				String serverChecksum = image.getSha256(size);
				if (isValidSHA256(serverChecksum, imageFile)) {
					return imageFile;
				}
			}
		}
		return null;
	}

	public static Bitmap getImageOfflineBitmap(Context context, DBImageModel image, String size) {
		Bitmap bitmap = null;
		if (image != null && !StringUtils.isEmptyString(image.uri) && image.catalog_id > 0) {
			String image_url = URLUtils.getImageURL(context, image, size);
			if (!StringUtils.isEmptyString(image_url)) {
				String md5 = calculateDigest("MD5", image_url);
				String serverChecksum = image.getSha256(size);
				File dirImage = getImageDir(context, image.catalog_id);
				File imageFile = new File(dirImage, md5 + ".1");
				boolean isOffline = isValidSHA256(serverChecksum, imageFile);
				if (isOffline) {
					FileInputStream fis = null;
					try {
						// decodeStream returns null for data it cannot decode.
						fis = new FileInputStream(imageFile);
						bitmap = BitmapFactory.decodeStream(fis);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException ignored) {
							}
						}
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * An empty expected checksum always gives false. The comparison is case-sensitive and
	 * bytesToHexString emits lowercase, so an uppercase server checksum never matches.
	 */
	public static boolean isValidSHA256(String validSHA256, File fileSHA256) {
		boolean valid = false;
		if (!TextUtils.isEmpty(validSHA256) && fileSHA256 != null && fileSHA256.exists()) {
			String calculatedDigest = calculateDigest("SHA-256", fileSHA256);
			valid = validSHA256.equals(calculatedDigest);
		}
		return valid;
	}

	/**
	 * An unavailable algorithm yields "". The key is encoded with the platform default charset
	 * before hashing.
	 */
	public static String calculateDigest(String algorithm, String key) {
		String calculatedDigest = "";
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
		}
		if (m != null) {
			final byte[] bytes = key.getBytes();
			m.update(bytes);
			byte[] digest = m.digest();
			calculatedDigest = bytesToHexString(digest);
		}
		return calculatedDigest;

	}

	/**
	 * The file is hashed in 1 KB chunks until read returns 0 or -1.
	 */
	public static String calculateDigest(String algorithm, File file) {
		String calculatedDigest = "";
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
		}
		if (m != null) {
			byte[] buffer = new byte[1024];
			try {
				FileInputStream is = new FileInputStream(file);
				int numRead;
				while ((numRead = is.read(buffer)) > 0) {
					m.update(buffer, 0, numRead);
				}
				is.close();
			} catch (IOException ignored) {
			}
			byte[] digest = m.digest();
			calculatedDigest = bytesToHexString(digest);
		}
		return calculatedDigest;
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255 before formatting, and single
			// digits are zero-padded: byte -1 becomes "ff" and byte 10 becomes "0a".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	private static File getImageFile(Context context, DBImageModel image, String size) {
		File dirImage = getImageDir(context, image.catalog_id);
		String image_url = URLUtils.getImageURL(context, image, size);
		if (StringUtils.isEmptyString(image_url)) {
			return null;
		} else {
			String md5 = calculateDigest("MD5", image_url);
			return new File(dirImage, md5 + ".1");
		}
	}

	public static boolean isGifImage(DBImageModel image) {
		if (image == null || TextUtils.isEmpty(image.ext)) {
			return false;
		}

		// The extension match ignores case, so "gif", "GIF" and "Gif" all count.
		return "Gif".equalsIgnoreCase(image.ext);
	}

	public static void downloadGif(final Context context, final DBImageModel image, final String size, final GifCallback callback) {
		// Invalid input is reported through onError instead of returning silently.
		if (image == null || image.catalog_id < 0 || !isGifImage(image)) {
			if (callback != null) {
				callback.onError("Invalid Data");
			}
			return;
		}
		final String url = URLUtils.getImageURL(context, image, size);
		if (!StringUtils.isEmptyString(url)) {
			String serverChecksum = image.getSha256(size);
			long fileSize = image.getByte(size);
			File dirImage = getImageDir(context, image.catalog_id);
			String md5 = calculateDigest("MD5", url);
			// The download name must equal getImageFile's name, md5 + ".1". Otherwise the checksum
			// check and later loads will not find the file.
			String fileWithExt = md5 + ".1";
			File imageFile = new File(dirImage, fileWithExt);
			imageFile = getImageFile(context, image, size);
			if (isValidSHA256(serverChecksum, imageFile)) {
				if (callback != null) {
					callback.onSuccess();
				}
			} else {
				// Download callbacks arrive off the main thread and are posted to the main looper,
				// because onSuccess handlers such as setGif touch views.
				final Handler handler = new Handler(Looper.getMainLooper());
				DownloadFileUtils.DownloadInfo downloadInfo = new DownloadFileUtils.DownloadInfo(image.catalog_id, IMAGE_DIR_NAME, url, fileWithExt, fileWithExt, serverChecksum, fileSize);
				DownloadFileUtils.downloadFileInParts(context, downloadInfo, new DownloadFileUtils.Callback() {
					@Override
					public void onProgress(int index) {

					}

					@Override
					public void onComplete(File dir, File file) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									callback.onSuccess();
								}
							}
						});
					}

					@Override
					public void onError(final String message) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									callback.onError(message);
								}
							}
						});
					}
				}, APIThread.THREAD_TYPE.MEDIA_DOWNLOAD_THREAD);
			}
		} else {
			if (callback != null) {
				callback.onError("Empty URL");
			}
		}
	}

	public static void setGifLarge(Context context, GifView gifView, DBImageModel image, boolean isShowGradient, int ratioDirection, GifCallback callback) {
		setAnimation(context, gifView, image, "lg", isShowGradient, ratioDirection, callback);
	}

	private static void setAnimation(Context context, GifView gifView, DBImageModel image, String size, boolean isShowGradient, int ratioDirection, GifCallback callback) {
		if (image == null || image.catalog_id <= 0 || !isGifImage(image)) {
			return;
		}
		// This URL is only checked for emptiness. File lookup and download use getImageURL for the
		// requested size.
		String url = URLUtils.getURL(context, image.uri, image.ext);

		if (StringUtils.isEmptyString(url)) {
			return;
		}
		if (isInStorage(context, image, size)) {
			setGif(context, gifView, image, size, isShowGradient, ratioDirection, callback);
		} else {
			downloadGif(context, image, size, new GifCallback() {
				@Override
				public void onSuccess() {
					setGif(context, gifView, image, size, isShowGradient, ratioDirection, callback);
				}

				@Override
				public void onError(String error) {
					if (callback != null) {
						callback.onError(error);
					}
				}
			});
		}
	}

	private static void setGif(Context context, GifView gifView, DBImageModel image, String size, boolean isShowGradient, int ratioDirection, GifCallback imageCallback) {
		File imageFile = getImageFile(context, image, size);
		if (isShowGradient) {
			ViewParent parent = gifView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) parent;
				// A ratioDirection of 2 gives a left-to-right gradient, and any other value gives
				// top-to-bottom, matching the values returned by getRatio.
				if (ratioDirection == 2) {
					ViewUtils.setGradient(vg, GradientDrawable.Orientation.LEFT_RIGHT, image.color_left, image.color_right);
				} else {
					ViewUtils.setGradient(vg, GradientDrawable.Orientation.TOP_BOTTOM, image.color_top, image.color_bottom);
				}
			}
		}
		gifView.setGifFile(imageFile);
		if (imageCallback != null) {
			imageCallback.onSuccess();
		}
	}

	public interface GifCallback {
		void onSuccess();

		void onError(String message);
	}

	/**
	 * This extends Picasso's Callback so it can be passed straight to into(). onLoadPicasso is an
	 * optional hook that does nothing by default.
	 */
	public abstract static class ImageCallback implements Callback {
		public void onLoadPicasso(Picasso picasso, RequestCreator load) {
		}
	}
}
