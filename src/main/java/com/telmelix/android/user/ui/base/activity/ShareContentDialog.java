/*
 * Builds and shows a share dialog listing what can be shared for one catalog, category or product.
 * show() runs on the UI thread and creates an instance. loadFromStorage() then reads the records
 * from the local database and fills the ordered groups list and the heading-keyed dataMap with
 * share items through the add helpers. ShareExpandableListAdapter displays those two collections,
 * and its click callbacks log an analytics event, pass text or a copied media file to the system
 * share sheet, then call hide(). The dialog lives in one static field, so each show() first
 * dismisses the dialog already shown.
 */
package com.telmelix.android.user.ui.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.IOUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.ShareUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBResourceModel;
import com.telmelix.android.user.model.db.DBResourceTypeModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.adapter.ShareExpandableListAdapter;
import com.telmelix.android.user.ui.utils.VideoHelper;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareContentDialog {
    /**
     * The single dialog shared by every call to show() and hide(); hide() sets it back to null
     * after dismissing, so at most one share dialog is tracked at a time.
     */
    static Dialog dialog;

    /**
     * Catalog the content belongs to; used for every database lookup and for the share directory
     * of copied files.
     */
    private int catalogId;
    /**
     * Category id or product id depending on type; unused for CATALOG, where the catalog itself is
     * the content.
     */
    private int id;
    /**
     * Selects which branch of loadFromStorage() runs and which model logEvent() reports.
     */
    private ShareContentType type;

    //data
    private ArrayList<String> groups = new ArrayList<>();

    /**
     * Share items per group heading; the adapter reads it together with groups, so each key should
     * appear in groups for its items to be reachable.
     */
    private Map<String, ArrayList<BaseShareData>> dataMap = new HashMap<>();

    /**
     * Title of the loaded record, used by show() as the base name of copied media files; stays
     * null if the record was not found.
     */
    private String title;

    /**
     * Loaded records kept after loadFromStorage() so the group helpers can read headings and
     * logEvent() can report the shared model.
     */
    private DBCatalogModel catalog;
    private DBCategoryModel category;
    private DBProductModel product;

    /**
     * Context used for database access, localized strings and file lookups.
     */
    private Context mContext;

    /**
     * Private because instances are only created inside show(), which then calls loadFromStorage()
     * before reading any data.
     */
    private ShareContentDialog(Context context, int catalogId, int id,
                               ShareContentType type) {
        this.mContext = context;
        this.catalogId = catalogId;
        this.id = id;
        this.type = type;
    }

    /**
     * Rebuilds groups and dataMap from the database: the first group is always the record's own
     * page link plus its logo and banners, and further groups for videos, images or resources
     * follow only when they end up non-empty. If the catalog or the selected record is missing, no
     * group is added and the dialog opens with an empty list.
     */
    private void loadFromStorage() {
        // Cleared first so that a second call replaces the lists instead of appending duplicate
        // groups.
        groups.clear();
        dataMap.clear();

        // Loaded for every type because category and product shares also need the catalog title,
        // headings and section order.
        catalog = DatabaseClient.getCatalog(mContext, catalogId);

        switch (type) {
            case CATALOG: {
                if (catalog != null) {
                    title = catalog.title;

                    // Catalog shares use the app-level subject for both the page link and the
                    // images, unlike the other branches which use a separate page subject.
                    String subject = ShareUtils.getMsgShareSubjectApp(mContext, catalog.title);

                    String page = LocalizeStringUtils.getString(mContext, R.string.txt_page);
                    String text = ShareUtils.getNativeShareBody(mContext, catalog);
                    String heading = catalog.title;
                    ArrayList<BaseShareData> shareData = new ArrayList<>();
                    shareData.add(new TextShareData(R.drawable.icon_share_link, page,
                            AnalyticShareContentType.PAGE,
                            subject, text));

                    // Logo and banner are added before the category banners, so they appear first
                    // in the main group.
                    if (catalog.hasLogo()) {
                        addImage(shareData, catalog.logo(), subject);
                    }

                    if (catalog.hasBanner()) {
                        addImage(shareData, catalog.banner(), subject);
                    }

                    // Banners of the catalog's root category are included in the catalog's main
                    // group.
                    ArrayList<DBImageModel> dbImageModels = DatabaseClient.getCategoryBanners(mContext, catalogId, catalog.root_category_id);
                    addImages(shareData, dbImageModels, subject);

                    groups.add(heading);
                    dataMap.put(heading, shareData);
                }
                break;
            }
            case CATEGORY: {
                // Here id is a category id.
                int categoryId = id;

                category = DatabaseClient.getCategory(mContext, catalogId, categoryId);

                // Media are queried before the null checks, so these lookups run even when the
                // category or catalog is missing.
                ArrayList<DBImageModel> dbImageModels = DatabaseClient.getCategoryBanners(mContext, catalogId, categoryId);
                ArrayList<DBVideoModel> dbVideoModels = DatabaseClient.getVideosByCategoryId(mContext, catalogId, categoryId);

                if (catalog != null && category != null) {
                    title = category.title;

                    // The page link uses the page subject, while logo, banners and videos use the
                    // item subject built from the same two titles.
                    String subjectPage = ShareUtils.getMsgShareSubjectPage(mContext, category.title, catalog.title);
                    String subject = ShareUtils.getMsgShareSubjectItem(mContext, category.title, catalog.title);

                    String heading = category.title;
                    String page = LocalizeStringUtils.getString(mContext, R.string.txt_page);
                    String text = ShareUtils.getCategoryShareText(mContext, category.title, catalog.title, category.hash_id);

                    ArrayList<BaseShareData> shareData = new ArrayList<>();
                    shareData.add(new TextShareData(R.drawable.icon_share_link, page,
                            AnalyticShareContentType.PAGE,
                            subjectPage, text));
                    if (category.hasLogo()) {
                        addImage(shareData, category.logo(), subject);
                    }
                    addImages(shareData, dbImageModels, subject);

                    groups.add(heading);
                    dataMap.put(heading, shareData);

                    // Video heading picks the category's own heading, then the catalog's, then the
                    // localized default text, capitalized.
                    heading = StringUtils.getStringWithFallbacksCap(mContext,
                            category.getHeading(HeadingUtils.HeadingCategory.VIDEO),
                            catalog.getHeading(HeadingUtils.HeadingCategory.VIDEO),
                            R.string.txt_videos);
                    // Added only if at least one video has a local file, so a category without
                    // downloaded videos shows only its main group.
                    addVideoGroup(heading, dbVideoModels, subject);
                }
                break;
            }
            case PRODUCT: {
                // Here id is a product id.
                int productId = id;

                product = DatabaseClient.getProduct(mContext, catalogId, productId);

                ArrayList<DBImageModel> dbImageModels = DatabaseClient.getProductBanners(mContext, catalogId, productId);
                // Banners go into the main product group; these product images form the separate
                // images group added by section order.
                ArrayList<DBImageModel> dbImageModels2 = DatabaseClient.getProductImages(mContext, catalogId, productId);
                ArrayList<DBVideoModel> dbVideoModels = DatabaseClient.getVideosByProductId(mContext, catalogId, productId);
                // Resource types keyed by id, used to look up each resource's icon.
                HashMap<Integer, DBResourceTypeModel> hashMap = DatabaseClient.getResourceTypes(mContext);
                ArrayList<DBResourceModel> dbResourceModels = DatabaseClient.getResources(mContext, catalogId, productId);


                if (catalog != null && product != null) {
                    title = product.title;

                    String subjectPage = ShareUtils.getMsgShareSubjectPage(mContext, product.title, catalog.title);
                    String subject = ShareUtils.getMsgShareSubjectItem(mContext, product.title, catalog.title);

                    String heading = product.title;
                    String page = LocalizeStringUtils.getString(mContext, R.string.txt_page);
                    String text = ShareUtils.getProductShareText(mContext, product.title, catalog.title, product.hash_id);

                    ArrayList<BaseShareData> shareData = new ArrayList<>();
                    shareData.add(new TextShareData(R.drawable.icon_share_link, page,
                            AnalyticShareContentType.PAGE,
                            subjectPage, text));
                    if (product.hasLogo()) {
                        addImage(shareData, product.logo(), subject);
                    }
                    addImages(shareData, dbImageModels, subject);

                    groups.add(heading);
                    dataMap.put(heading, shareData);

                    // The catalog's configured section order, minus hidden sections, decides which
                    // of the resources, images and videos groups follow the main group and in what
                    // order.
                    SectionsOrderParser.SectionsOrder sectionsOrder = SectionsOrderParser.parse(catalog.sections_order, catalog.sections_hidden);
                    for (SectionsOrderParser.SectionsData sectionData : sectionsOrder.ordersProduct) {
                        SectionsOrderParser.SECTION_ORDER_PRODUCT section = SectionsOrderParser.SECTION_ORDER_PRODUCT.getByName(sectionData.order);

                        switch (section) {
                            case RESOURCES:
                                // The product title is passed as the page name that is built into
                                // each resource's share text.
                                addProductResourceGroup(product.title, hashMap, dbResourceModels, subject);
                                break;
                            case IMAGES:
                                addProductImageGroup(dbImageModels2, subject);
                                break;
                            case VIDEOS:
                                heading = StringUtils.getStringWithFallbacksCap(mContext,
                                        product.getHeading(HeadingUtils.HeadingProduct.VIDEO),
                                        catalog.getHeading(HeadingUtils.HeadingProduct.VIDEO),
                                        R.string.txt_videos);
                                addVideoGroup(heading, dbVideoModels, subject);
                                break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Adds the resources group under a heading chosen as product heading, catalog heading, then
     * localized default; skipped when no resource produced an item.
     */
    private void addProductResourceGroup(String page, HashMap<Integer, DBResourceTypeModel> hashMap, ArrayList<DBResourceModel> dbResourceModels, String subject) {
        String heading = StringUtils.getStringWithFallbacksCap(mContext,
                product.getHeading(HeadingUtils.HeadingProduct.RESOURCE),
                catalog.getHeading(HeadingUtils.HeadingProduct.RESOURCE),
                R.string.txt_resources);
        ArrayList<BaseShareData> shareData = new ArrayList<>();
        addResources(page, shareData, dbResourceModels, hashMap, subject);

        // An empty group is never added, so the list has no header without children.
        if (!shareData.isEmpty()) {
            groups.add(heading);
            dataMap.put(heading, shareData);
        }
    }

    /**
     * Adds a video group under the given heading only if at least one video has a local file.
     */
    private void addVideoGroup(String heading, ArrayList<DBVideoModel> dbVideoModels, String subject) {
        ArrayList<BaseShareData> shareData = new ArrayList<>();
        addVideos(shareData, dbVideoModels, subject);

        if (!shareData.isEmpty()) {
            groups.add(heading);
            dataMap.put(heading, shareData);
        }
    }

    /**
     * Adds the product images group with the same heading fallback chain as resources; images
     * without an offline file are left out, and the group is skipped when none remain.
     */
    private void addProductImageGroup(ArrayList<DBImageModel> dbImageModels, String subject) {
        String heading = StringUtils.getStringWithFallbacksCap(mContext,
                product.getHeading(HeadingUtils.HeadingProduct.IMAGE),
                catalog.getHeading(HeadingUtils.HeadingProduct.IMAGE),
                R.string.txt_images);
        ArrayList<BaseShareData> shareData = new ArrayList<>();
        addImages(shareData, dbImageModels, subject);

        if (!shareData.isEmpty()) {
            groups.add(heading);
            dataMap.put(heading, shareData);
        }
    }

    /**
     * Wraps one image into a single-item list so logos and banners use the same file lookup as
     * image lists; a null image adds nothing.
     */
    private void addImage(ArrayList<BaseShareData> shareData, DBImageModel dbImageModel, String subject) {
        if (dbImageModel != null) {
            ArrayList<DBImageModel> dbImageModels = new ArrayList<>(1);
            dbImageModels.add(dbImageModel);
            addImages(shareData, dbImageModels, subject);
        }
    }

    /**
     * Appends one ImageShareData per image that has an offline file. A null or empty list, null
     * entries and images with no stored file add nothing, so the result can be shorter than the
     * input.
     */
    private void addImages(ArrayList<BaseShareData> shareData, ArrayList<DBImageModel> dbImageModels, String subject) {
        if (dbImageModels != null && !dbImageModels.isEmpty()) {
            // Localized fallback label for images whose title is empty.
            String txt_img = LocalizeStringUtils.getString(mContext, R.string.txt_image);

            //get large, fall back to medium
            for (DBImageModel dbImageModel : dbImageModels) {
                if (dbImageModel != null) {
                    // The large variant is preferred; its size tag is stored with the item so the
                    // shared file matches the variant found.
                    File imageFile = ImageUtils.getOfflineImageFile(mContext, dbImageModel, "lg");
                    if (imageFile != null) {
                        shareData.add(new ImageShareData(TextUtils.isEmpty(dbImageModel.title) ? txt_img : dbImageModel.title,
                                dbImageModel,
                                "lg",
                                imageFile,
                                subject));
                    } else {
                        // Falls back to the medium variant only when no large file exists; if
                        // neither exists the image is skipped.
                        imageFile = ImageUtils.getOfflineImageFile(mContext, dbImageModel, "md");
                        if (imageFile != null) {
                            shareData.add(new ImageShareData(TextUtils.isEmpty(dbImageModel.title) ? txt_img : dbImageModel.title,
                                    dbImageModel,
                                    "md",
                                    imageFile,
                                    subject));
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends one VideoShareData per video whose file already exists on the device; videos that
     * were not downloaded are skipped because sharing copies the local file.
     */
    private void addVideos(ArrayList<BaseShareData> shareData, ArrayList<DBVideoModel> dbVideoModels, String subject) {
        if (dbVideoModels != null && !dbVideoModels.isEmpty()) {
            for (DBVideoModel dbVideoModel : dbVideoModels) {
                if (dbVideoModel != null) {
                    File videoFile = VideoHelper.getInstance(mContext).getVideoIfExist(dbVideoModel, catalogId);
                    if (videoFile != null) {
                        shareData.add(new VideoShareData(dbVideoModel.title,
                                dbVideoModel,
                                videoFile,
                                subject));
                    }
                }
            }
        }
    }

    /**
     * Appends one ResourceShareData per non-null resource. Unlike images and videos, no local file
     * is required, because a resource is shared as text built from its title, the page name and
     * its hash id.
     */
    private void addResources(String page, ArrayList<BaseShareData> shareData, ArrayList<DBResourceModel> dbResourceModels, HashMap<Integer, DBResourceTypeModel> hashMap, String subject) {
        if (dbResourceModels != null && !dbResourceModels.isEmpty()) {
            for (DBResourceModel dbResourceModel : dbResourceModels) {
                if (dbResourceModel != null) {
                    // The type lookup may return null for an unknown type id, which
                    // ResourceShareData handles by leaving its icon Uri null.
                    shareData.add(new ResourceShareData(dbResourceModel.title,
                            hashMap.get(dbResourceModel.resource_type_id), dbResourceModel,
                            subject,
                            ShareUtils.getResourceShareText(mContext, dbResourceModel.title, page, dbResourceModel.hash_id)));
                }
            }
        }
    }

    /**
     * Kind of record the dialog shares; selects the loading branch and the analytics target.
     */
    public enum ShareContentType {
        CATALOG,
        CATEGORY,
        PRODUCT,
    }

    /**
     * Entry point: dismisses any shown dialog, then builds, fills and shows a new one on the
     * activity's UI thread. The context must be an Activity; otherwise the cast fails, the
     * exception is swallowed and nothing is shown.
     */
    public static void show(final Context context, final AnalyticsModel analytics,
                            final DBCatalogModel catalog, final int id, final ShareContentType shareContentType,
                            int themeBgColor, int themeTextColor) {
        // Both hide() and the building below go through runOnUiThread on the same activity, so the
        // old dialog is dismissed before the new one is created.
        if (dialog != null) {
            hide(context);
        }

        // All failures while building the dialog are swallowed, so a missing view or record
        // results in no dialog rather than a crash.
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The catalog passed in is used only for its id; loadFromStorage() reloads
                        // the full record from the database.
                        final int catalogId = catalog.id;

                        dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.layout_share_content);
                        // Not cancelable, so back and outside touches do not close it; only the
                        // dismiss button or a completed share calls hide().
                        dialog.setCancelable(false);
                        // Full width, height wrapping the content; the list height is capped below
                        // when there are many rows.
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                        final ShareContentDialog thisRef = new ShareContentDialog(context,
                                catalogId, id, shareContentType);

                        // Loading happens on the UI thread, before the adapter is built from
                        // groups and dataMap.
                        thisRef.loadFromStorage();

                        // Captured once here so the background copy threads name files after the
                        // shared record's title.
                        final String fileTitle = thisRef.getTitle();

                        final String title = LocalizeStringUtils.getString(context, R.string.txt_share);
                        TextView tvTitle = (TextView) dialog.findViewById(R.id.heading);
                        tvTitle.setText(title);

                        String dismissText = LocalizeStringUtils.getString(context, R.string.txt_dismiss);
                        TextView btnDismiss = (TextView) dialog.findViewById(R.id.btn_dismiss);
                        ViewUtils.setThemeProperty(btnDismiss, dismissText, themeTextColor, themeBgColor, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hide(context);
                            }
                        });

                        // limit the list height when there are more rows than fit
                        FrameLayout heightView = (FrameLayout) dialog.findViewById(R.id.layout_elv);
                        // Each group header and each child counts as one row of 60dp; once more
                        // than seven rows exist, the list container is fixed at seven rows.
                        int maxView = 7;
                        int count = 0;

                        // Counting stops as soon as the limit is passed; for example, groups of 3
                        // and 4 items give 1+3=4, then 4+1+4=9, which exceeds 7 and ends the loop.
                        for (String group : thisRef.groups) {
                            count++;
                            ArrayList<BaseShareData> data = thisRef.dataMap.get(group);
                            if (data != null && !data.isEmpty()) {
                                count = count + data.size();
                            }

                            if (count > maxView) {
                                break;
                            }
                        }

                        if (count > maxView) {
                            ViewGroup.LayoutParams params = heightView.getLayoutParams();
                            // With that example the container height becomes 7 × 60dp = 420dp
                            // converted to pixels, and the list scrolls inside it.
                            params.height = Math.round(maxView * ViewUtils.getDpToPx(context, 60));
                        }

                        final ExpandableListView elv = (ExpandableListView) dialog.findViewById(R.id.expandable_list_view);
                        final ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);

                        // The adapter gets the same groups list and dataMap built by
                        // loadFromStorage(), plus a listener with one callback per share item
                        // kind.
                        final ShareExpandableListAdapter adapter = new ShareExpandableListAdapter(context,
                                thisRef.catalog,
                                themeBgColor,
                                thisRef.groups,
                                thisRef.dataMap,
                                new ShareExpandableListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(TextShareData shareData) {
                                        // Page links have no media id, so 0 is logged as the
                                        // content id.
                                        logEvent(context, analytics, shareContentType, thisRef, shareData.type, 0);
                                        ShareUtils.nativeShareText(context, title, shareData.shareSubject, shareData.shareText);
                                        hide(context);
                                    }

                                    @Override
                                    public void onItemClick(final ImageShareData shareData) {
                                        // The spinner stays visible while the copy runs on a
                                        // background thread; the handler posts the share back to
                                        // the main thread because views and the share intent must
                                        // be used there.
                                        pb.setVisibility(View.VISIBLE);
                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The copy is named after the record title with the
                                                // image's extension, in the catalog's share
                                                // directory, so the receiving app sees a readable
                                                // file name.
                                                File newFile = new File(ImageUtils.getShareDir(context, catalogId), fileTitle + "." + shareData.image.ext);
                                                IOUtils.copyFile(shareData.imageFile, newFile);
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pb.setVisibility(View.GONE);

                                                        // The shared URI comes from the copied file, not
                                                        // from the offline original.
                                                        File file = newFile;
                                                        Uri uri = ShareUtils.getUriForFile(context, file);
                                                        // MIME type is built from the stored extension, for
                                                        // example "image/" plus "png".
                                                        String mime = "image/" + shareData.image.ext;

                                                        logEvent(context, analytics, shareContentType, thisRef, shareData.type, shareData.image.id);
                                                        // Only the URI is shared, so the text body is empty;
                                                        // the dialog closes after the share intent starts.
                                                        ShareUtils.nativeShareUri(context, mime, title, shareData.shareSubject, "", uri);
                                                        hide(context);
                                                    }
                                                });
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void onItemClick(final VideoShareData shareData) {
                                        // Same flow as images: copy on a background thread, then
                                        // build the URI, log, share and close on the main thread.
                                        pb.setVisibility(View.VISIBLE);
                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                File newFile = new File(ImageUtils.getShareDir(context, catalogId), fileTitle + "." + shareData.video.ext);
                                                IOUtils.copyFile(shareData.videoFile, newFile);
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pb.setVisibility(View.GONE);

                                                        File file = newFile;
                                                        Uri uri = ShareUtils.getUriForFile(context, file);
                                                        // Video MIME type is likewise derived from the file
                                                        // extension.
                                                        String mime = "video/" + shareData.video.ext;

                                                        logEvent(context, analytics, shareContentType, thisRef, shareData.type, shareData.video.id);
                                                        ShareUtils.nativeShareUri(context, mime, title, shareData.shareSubject, "", uri);
                                                        hide(context);
                                                    }
                                                });
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void onItemClick(ResourceShareData shareData) {
                                        // Resources are shared as text, so no copy or background
                                        // thread is needed; the resource id is logged as the
                                        // content id.
                                        logEvent(context, analytics, shareContentType, thisRef, shareData.type, shareData.resource.id);
                                        ShareUtils.nativeShareText(context, title, shareData.shareSubject, shareData.shareText);
                                        hide(context);
                                    }
                                });

                        elv.setAdapter(adapter);
                        // Returning true consumes group clicks, so tapping a header does not
                        // toggle its group.
                        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                return true;
                            }
                        });
                        // Shown only after the adapter is attached, so the list is populated when
                        // the dialog appears.
                        dialog.show();
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports a share to analytics against the model matching the dialog's content type, with the
     * item kind as a string and the shared media or resource id.
     */
    private static void logEvent(final Context context, final AnalyticsModel analytics,
                                 final ShareContentType shareContentTypeFor,
                                 final ShareContentDialog thisRef,
                                 final AnalyticShareContentType shareContentType,
                                 int contain_id) {
        // Only the model for the current type was loaded, so the other two fields may be null and
        // are not used.
        switch (shareContentTypeFor) {
            case CATALOG: {
                AnalyticsUtils.logEventShare(context, analytics, thisRef.catalog, shareContentType.type, contain_id);
                break;
            }
            case CATEGORY: {
                AnalyticsUtils.logEventShare(context, analytics, thisRef.category, shareContentType.type, contain_id);
                break;
            }
            case PRODUCT: {
                AnalyticsUtils.logEventShare(context, analytics, thisRef.product, shareContentType.type, contain_id);
                break;
            }
        }
    }

    /**
     * Returns the title set by loadFromStorage(), or null if nothing was loaded.
     */
    private String getTitle() {
        return title;
    }

    /**
     * Kind of share item; its string is what analytics receives.
     */
    enum AnalyticShareContentType {
        PAGE("page"),
        IMAGE("image"),
        VIDEO("video"),
        RESOURCE("resource");

        /**
         * Value passed to AnalyticsUtils.logEventShare as the shared item kind.
         */
        private String type;

        AnalyticShareContentType(String type) {
            this.type = type;
        }
    }

    /**
     * Dismisses and forgets the static dialog on the UI thread. With no dialog shown, the null
     * dereference is caught and nothing happens; a non-Activity context is also swallowed.
     */
    public static void hide(Context context) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                        // Cleared so the next show() does not try to dismiss an already closed
                        // dialog.
                        dialog = null;
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Common data for one list row: label, analytics kind, and the subject and text handed to the
     * share intent. The share data classes are inner classes, so they are created from instance
     * methods of the dialog.
     */
    public abstract class BaseShareData {
        public String displayText;
        public AnalyticShareContentType type;
        /**
         * Package-private share fields read by the adapter callbacks in show().
         */
        String shareSubject;
        String shareText;

        public BaseShareData(String displayText, AnalyticShareContentType type, String shareSubject, String shareText) {
            this.displayText = displayText;
            this.type = type;
            this.shareSubject = shareSubject;
            this.shareText = shareText;
        }
    }

    /**
     * Row for the record's page link, shared as subject and text with a drawable icon.
     */
    public class TextShareData extends BaseShareData {
        @DrawableRes
        public int icon;

        public TextShareData(@DrawableRes int icon, String displayText, AnalyticShareContentType type, String shareSubject, String shareText) {
            super(displayText, type, shareSubject, shareText);
            this.icon = icon;
        }
    }

    /**
     * Row for an offline image; sharing copies imageFile and sends its URI, so the inherited share
     * text is left empty.
     */
    public class ImageShareData extends BaseShareData {
        /**
         * Holds the same label as the inherited displayText, since the constructor assigns both.
         */
        public String displayText;
        public DBImageModel image;
        /**
         * Variant tag of imageFile, either "lg" or "md" as chosen in addImages().
         */
        public String size;
        public File imageFile;

        public ImageShareData(String displayText, DBImageModel image, String size, File imageFile, String shareSubject) {
            super(displayText, AnalyticShareContentType.IMAGE, shareSubject, "");

            this.displayText = displayText;
            this.image = image;
            this.size = size;
            this.imageFile = imageFile;

        }
    }

    /**
     * Row for a downloaded video; sharing copies videoFile and sends its URI, so the share text is
     * empty.
     */
    public class VideoShareData extends BaseShareData {
        public File videoFile;
        @DrawableRes
        public int icon;
        public DBVideoModel video;

        public VideoShareData(String displayText, DBVideoModel video, File videoFile, String shareSubject) {
            super(displayText, AnalyticShareContentType.VIDEO, shareSubject, "");
            this.videoFile = videoFile;
            // Every video row uses the same fixed video drawable.
            icon = R.drawable.icon_video;
            this.video = video;
        }
    }

    /**
     * Row for a product resource, shared as text, with an icon taken from its resource type when
     * one is set.
     */
    public class ResourceShareData extends BaseShareData {
        public Uri icon;
        @DrawableRes
        public int defaultIcon;
        public DBResourceModel resource;

        public ResourceShareData(String displayText, DBResourceTypeModel dbResourceTypeModel, DBResourceModel resource, String shareSubject, String shareText) {
            super(displayText, AnalyticShareContentType.RESOURCE, shareSubject, shareText);

            // A missing type or an empty icon string leaves icon null; defaultIcon is set in every
            // case.
            if (dbResourceTypeModel != null && !TextUtils.isEmpty(dbResourceTypeModel.icon)) {
                this.icon = Uri.parse(dbResourceTypeModel.icon);
            } else {
                this.icon = null;
            }
            defaultIcon = R.drawable.icon_web_black;

            this.resource = resource;
        }

    }
}
