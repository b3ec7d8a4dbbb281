/*
 * A flat catalog record: public fields hold the stored values, most of them strings that start out
 * empty, and the class is a Parcelable so it can be passed between Android components. The parcel
 * constructor reads fields in exactly the order and types that writeToParcel writes them. clone
 * copies that same set of fields, and print logs it. Three derived views are parsed from raw
 * string fields on first request and cached in private fields: the headings, the resource button
 * data and the CTA model. Those caches are never parceled, cloned or reset, so each keeps the
 * value parsed from its source string at first access.
 */
package com.telmelix.android.user.model.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telmelix.android.user.misc.util.HeadingUtils;
import com.telmelix.android.user.misc.util.ModelUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.ui.CtaModel;

/**
 * Implementing CtaModel.CtaParserCallback is what makes getCtaModel an override; the callback's
 * method is answered by the lazy CtaModel built from the cta field.
 */
public class DBCatalogModel implements Parcelable, CtaModel.CtaParserCallback {
    /**
     * Tag for this class, passed to ModelUtils in print alongside the caller's own class and
     * function names.
     */
    private static final String LOG_CLASS = "DBCatalogModel";

    /**
     * Separate from catalog_id; key(), logo(), banner() and print's ModelUtils header all use
     * catalog_id, not id.
     */
    public int id;
    /**
     * The "" defaults apply only to objects built with the no-arg constructor. The parcel
     * constructor assigns whatever readString returns, so a null written by writeToParcel comes
     * back as null.
     */
    public String updated_at = "";
    public int catalog_id;
    public String hash_id = "";
    public String uid = "";
    public String published_at = "";
    /**
     * Each boolean crosses the parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean is_enterprise = false;
    public String title = "";
    public String item_description = "";
    public int root_category_id;
    public String theme_bg_color = "";
    public String theme_text_color = "";
    public String theme_screen_color = "";
    public String calling_hours = "";
    public String phone = "";
    public String email = "";
    public String social_facebook = "";
    public String social_twitter = "";
    public String social_google_plus = "";
    public String social_linkedin = "";
    public String social_youtube = "";
    public String social_pinterest = "";
    public String social_instagram = "";
    public String social_tumblr = "";
    public String social_digg = "";
    public String migration_app_id = "";
    /**
     * Raw headings text, turned into a HeadingUtils.CatalogHeadings by getHeading on the first
     * call that finds it non-empty.
     */
    public String headings = "";
    /**
     * logo_uri, logo_ext, the four color_logo fields and logo_metadata travel together into
     * DBImageModel.getImage in logo(). hasLogo looks at logo_uri alone.
     */
    public String logo_uri = "";
    public String logo_ext = "";
    public String color_logo_left = "";
    public String color_logo_right = "";
    public String color_logo_top = "";
    public String color_logo_bottom = "";
    public String logo_metadata = "";
    /**
     * The banner group mirrors the logo group and feeds banner() and hasBanner() the same way.
     */
    public String banner_uri = "";
    public String banner_ext = "";
    public String color_banner_left = "";
    public String color_banner_right = "";
    public String color_banner_top = "";
    public String color_banner_bottom = "";
    public String banner_metadata = "";
    public String shared_by_user_name = "";
    public String shared_by_user_mobile = "";
    public String shared_by_user_email = "";
    public String default_logo_uri = "";
    public String default_logo_ext = "";
    public String color_default_logo_left = "";
    public String color_default_logo_right = "";
    public String color_default_logo_top = "";
    public String color_default_logo_bottom = "";
    public String default_logo_metadata = "";
    public String last_synced_at = "";
    public String sync_started_at = "";
    public String catalog_status = "";
    public String theme = "";
    public int app_home_theme_id;
    public String theme_configs_computed = "";
    public boolean is_cta_product_enabled = false;
    public boolean is_cta_category_enabled = false;
    public int enquiry_form_id;
    public String sections_order = "";
    public String sections_hidden = "";
    public String specification_configs = "";
    public String package_configs = "";
    public String image_configs = "";
    public String map_configs = "";
    public String language_code = "";
    public String country_code = "";
    /**
     * Raw source for the ResourceButtonData built and cached by getButtonData.
     */
    public String resource_button = "";
    /**
     * Raw source for the CtaModel built and cached by getCtaModel.
     */
    public String cta = "";
    /**
     * Unlike the other booleans, the two login flags default to true on a new instance; a parceled
     * copy takes whatever byte was written.
     */
    public boolean is_show_login_screen = true;
    public boolean is_show_login_skip = true;
    public boolean is_private_project = false;
    public String test_users = "";
    public String order_business_note = "";

    /**
     * Lazy cache for getButtonData. It is null until first use and is left out of clone and the
     * parcel, so copies build their own.
     */
    private ResourceButtonData buttonData;
    /**
     * Lazy cache for getCtaModel, with the same null-until-first-use rule and the same exclusion
     * from clone and the parcel.
     */
    private CtaModel ctaModel;

    /**
     * Leaves every field at its initializer: strings "", ints 0, and booleans as declared, which
     * means false except the two login flags.
     */
    public DBCatalogModel() {
    }

    /**
     * Returns "" when headings is null or empty, since TextUtils.isEmpty covers both, and never
     * parses in that case. Otherwise it parses headings once into catalogHeadings and asks that
     * for the given base. After the first parse, later edits to headings are not seen by this
     * method, because the cache is checked for null only.
     */
    public String getHeading(HeadingUtils.HeadingBase base) {
        String heading = "";
        if (!TextUtils.isEmpty(headings)) {
            // Parsing happens only while the cache is null, so repeated calls with different bases
            // share one parsed CatalogHeadings.
            if (catalogHeadings == null) {
                catalogHeadings = HeadingUtils.CatalogHeadings.parse(headings);
            }
            heading = catalogHeadings.getHeadings(base);
        }
        return heading;
    }

    /**
     * The key is catalog_id as decimal text, made by string concatenation: catalog_id 42 gives
     * "42", and a never-set catalog_id gives "0".
     */
    public String key() {
        return catalog_id + "";
    }

    /**
     * Published means published_at is not empty according to StringUtils.isEmptyJSONString. That
     * is a different helper from the isEmptyString used by hasLogo and hasBanner.
     */
    public boolean isPublished() {
        return !StringUtils.isEmptyJSONString(published_at);
    }

    /**
     * Only logo_uri decides; an empty logo_ext or empty color fields do not make this false.
     */
    public boolean hasLogo() {
        return !StringUtils.isEmptyString(logo_uri);
    }

    /**
     * Only banner_uri decides, matching hasLogo.
     */
    public boolean hasBanner() {
        return !StringUtils.isEmptyString(banner_uri);
    }

    /**
     * Passes catalog_id as both of the first two arguments to DBImageModel.getImage, then the logo
     * group in declaration order. It does not consult hasLogo itself, so with an empty logo_uri
     * the result depends on getImage.
     */
    public DBImageModel logo() {
        return DBImageModel.getImage(catalog_id, catalog_id,
                logo_uri, logo_ext, color_logo_left, color_logo_right, color_logo_top, color_logo_bottom,
                logo_metadata);
    }

    /**
     * Same call shape as logo(), with the banner group in place of the logo group.
     */
    public DBImageModel banner() {
        return DBImageModel.getImage(catalog_id, catalog_id,
                banner_uri, banner_ext, color_banner_left, color_banner_right, color_banner_top, color_banner_bottom,
                banner_metadata);
    }

    /**
     * Overrides Object.clone without calling super, so no CloneNotSupportedException can arise and
     * no Cloneable is needed. It copies each declared public field by assignment; strings are
     * immutable, so sharing them is enough. The three caches are not copied, so the clone
     * re-parses headings, resource_button and cta on first use. A new field must be added here, in
     * print, in the parcel constructor and in writeToParcel.
     */
    @Override
    public DBCatalogModel clone(){
        // Starting from the no-arg constructor means every field not assigned below keeps its
        // default, which is how the caches end up null in the copy.
        DBCatalogModel clone = new DBCatalogModel();
        clone.id = id;
        clone.updated_at = updated_at;
        clone.catalog_id = catalog_id;
        clone.hash_id = hash_id;
        clone.uid = uid;
        clone.published_at = published_at;
        clone.is_enterprise = is_enterprise;
        clone.title = title;
        clone.item_description = item_description;
        clone.root_category_id = root_category_id;
        clone.theme_bg_color = theme_bg_color;
        clone.theme_text_color = theme_text_color;
        clone.theme_screen_color = theme_screen_color;
        clone.calling_hours = calling_hours;
        clone.phone = phone;
        clone.email = email;
        clone.social_facebook = social_facebook;
        clone.social_twitter = social_twitter;
        clone.social_google_plus = social_google_plus;
        clone.social_linkedin = social_linkedin;
        clone.social_youtube = social_youtube;
        clone.social_pinterest = social_pinterest;
        clone.social_instagram = social_instagram;
        clone.social_tumblr = social_tumblr;
        clone.social_digg = social_digg;
        clone.migration_app_id = migration_app_id;
        clone.headings = headings;
        clone.logo_uri = logo_uri;
        clone.logo_ext = logo_ext;
        clone.color_logo_left = color_logo_left;
        clone.color_logo_right = color_logo_right;
        clone.color_logo_top = color_logo_top;
        clone.color_logo_bottom = color_logo_bottom;
        clone.logo_metadata = logo_metadata;
        clone.banner_uri = banner_uri;
        clone.banner_ext = banner_ext;
        clone.color_banner_left = color_banner_left;
        clone.color_banner_right = color_banner_right;
        clone.color_banner_top = color_banner_top;
        clone.color_banner_bottom = color_banner_bottom;
        clone.banner_metadata = banner_metadata;
        clone.shared_by_user_name = shared_by_user_name;
        clone.shared_by_user_mobile = shared_by_user_mobile;
        clone.shared_by_user_email = shared_by_user_email;
        clone.default_logo_uri = default_logo_uri;
        clone.default_logo_ext = default_logo_ext;
        clone.color_default_logo_left = color_default_logo_left;
        clone.color_default_logo_right = color_default_logo_right;
        clone.color_default_logo_top = color_default_logo_top;
        clone.color_default_logo_bottom = color_default_logo_bottom;
        clone.default_logo_metadata = default_logo_metadata;
        clone.last_synced_at = last_synced_at;
        clone.sync_started_at = sync_started_at;
        clone.catalog_status = catalog_status;
        clone.theme = theme;
        clone.app_home_theme_id = app_home_theme_id;
        clone.theme_configs_computed = theme_configs_computed;
        clone.is_cta_product_enabled = is_cta_product_enabled;
        clone.is_cta_category_enabled = is_cta_category_enabled;
        clone.enquiry_form_id = enquiry_form_id;
        clone.sections_order = sections_order;
        clone.sections_hidden = sections_hidden;
        clone.specification_configs = specification_configs;
        clone.package_configs = package_configs;
        clone.image_configs = image_configs;
        clone.map_configs = map_configs;
        clone.language_code = language_code;
        clone.country_code = country_code;
        clone.resource_button = resource_button;
        clone.cta = cta;
        clone.is_show_login_screen = is_show_login_screen;
        clone.is_show_login_skip = is_show_login_skip;
        clone.is_private_project = is_private_project;
        clone.test_users = test_users;
        clone.order_business_note = order_business_note;
        return clone;
    }


    /**
     * Cache for getHeading, declared apart from the other two caches. It is null until headings is
     * first parsed non-empty, and is not cloned or parceled.
     */
    private HeadingUtils.CatalogHeadings catalogHeadings;

    /**
     * Logs each stored field by name through one ModelUtils. That ModelUtils carries the caller's
     * class and function names, this class's LOG_CLASS and catalog_id, so lines from different
     * call sites and catalogs can be told apart. The caches are not printed.
     */
    public void print(String LOG_CLASS_SOURCE, String LOG_FUNCTION_SOURCE) {
        ModelUtils utils = new ModelUtils(LOG_CLASS_SOURCE, LOG_FUNCTION_SOURCE, LOG_CLASS, catalog_id);
        utils.print("id", id);
        utils.print("updated_at", updated_at);
        utils.print("catalog_id", catalog_id);
        utils.print("hash_id", hash_id);
        utils.print("uid", uid);
        utils.print("published_at", published_at);
        utils.print("is_enterprise", is_enterprise);
        utils.print("title", title);
        utils.print("item_description", item_description);
        utils.print("root_category_id", root_category_id);
        utils.print("theme_bg_color", theme_bg_color);
        utils.print("theme_text_color", theme_text_color);
        utils.print("theme_screen_color", theme_screen_color);
        utils.print("calling_hours", calling_hours);
        utils.print("phone", phone);
        utils.print("email", email);
        utils.print("social_facebook", social_facebook);
        utils.print("social_twitter", social_twitter);
        utils.print("social_google_plus", social_google_plus);
        utils.print("social_linkedin", social_linkedin);
        utils.print("social_youtube", social_youtube);
        utils.print("social_pinterest", social_pinterest);
        utils.print("social_instagram", social_instagram);
        utils.print("social_tumblr", social_tumblr);
        utils.print("social_digg", social_digg);
        utils.print("migration_app_id", migration_app_id);
        utils.print("headings", headings);
        utils.print("logo_uri", logo_uri);
        utils.print("logo_ext", logo_ext);
        utils.print("color_logo_left", color_logo_left);
        utils.print("color_logo_right", color_logo_right);
        utils.print("color_logo_top", color_logo_top);
        utils.print("color_logo_bottom", color_logo_bottom);
        utils.print("logo_metadata", logo_metadata);
        utils.print("banner_uri", banner_uri);
        utils.print("banner_ext", banner_ext);
        utils.print("color_banner_left", color_banner_left);
        utils.print("color_banner_right", color_banner_right);
        utils.print("color_banner_top", color_banner_top);
        utils.print("color_banner_bottom", color_banner_bottom);
        utils.print("banner_metadata", banner_metadata);
        utils.print("shared_by_user_name", shared_by_user_name);
        utils.print("shared_by_user_mobile", shared_by_user_mobile);
        utils.print("shared_by_user_email", shared_by_user_email);
        utils.print("default_logo_uri", default_logo_uri);
        utils.print("default_logo_ext", default_logo_ext);
        utils.print("color_default_logo_left", color_default_logo_left);
        utils.print("color_default_logo_right", color_default_logo_right);
        utils.print("color_default_logo_top", color_default_logo_top);
        utils.print("color_default_logo_bottom", color_default_logo_bottom);
        utils.print("default_logo_metadata", default_logo_metadata);
        utils.print("last_synced_at", last_synced_at);
        utils.print("sync_started_at", sync_started_at);
        utils.print("catalog_status", catalog_status);
        utils.print("theme", theme);
        utils.print("app_home_theme_id", app_home_theme_id);
        utils.print("theme_configs_computed", theme_configs_computed);
        utils.print("is_cta_product_enabled", is_cta_product_enabled);
        utils.print("is_cta_category_enabled", is_cta_category_enabled);
        utils.print("enquiry_form_id", enquiry_form_id);
        utils.print("sections_order", sections_order);
        utils.print("sections_hidden", sections_hidden);
        utils.print("specification_configs", specification_configs);
        utils.print("package_configs", package_configs);
        utils.print("image_configs", image_configs);
        utils.print("map_configs", map_configs);
        utils.print("language_code", language_code);
        utils.print("country_code", country_code);
        utils.print("resource_button", resource_button);
        utils.print("cta", cta);
        utils.print("is_show_login_screen", is_show_login_screen);
        utils.print("is_show_login_skip", is_show_login_skip);
        utils.print("is_private_project", is_private_project);
        utils.print("test_users", test_users);
        utils.print("order_business_note", order_business_note);
    }

    /**
     * Reads the parcel in exactly the order and types used by writeToParcel: int, string, int,
     * then strings, then a byte for each boolean. Reading one field out of step would shift every
     * later field onto the wrong value. It is protected and reached through CREATOR.
     */
    protected DBCatalogModel(Parcel in) {
        id = in.readInt();
        updated_at = in.readString();
        catalog_id = in.readInt();
        hash_id = in.readString();
        uid = in.readString();
        published_at = in.readString();
        // Any non-zero byte reads back as true; writeToParcel only ever writes 1 or 0.
        is_enterprise = in.readByte() != 0;
        title = in.readString();
        item_description = in.readString();
        root_category_id = in.readInt();
        theme_bg_color = in.readString();
        theme_text_color = in.readString();
        theme_screen_color = in.readString();
        calling_hours = in.readString();
        phone = in.readString();
        email = in.readString();
        social_facebook = in.readString();
        social_twitter = in.readString();
        social_google_plus = in.readString();
        social_linkedin = in.readString();
        social_youtube = in.readString();
        social_pinterest = in.readString();
        social_instagram = in.readString();
        social_tumblr = in.readString();
        social_digg = in.readString();
        migration_app_id = in.readString();
        headings = in.readString();
        logo_uri = in.readString();
        logo_ext = in.readString();
        color_logo_left = in.readString();
        color_logo_right = in.readString();
        color_logo_top = in.readString();
        color_logo_bottom = in.readString();
        logo_metadata = in.readString();
        banner_uri = in.readString();
        banner_ext = in.readString();
        color_banner_left = in.readString();
        color_banner_right = in.readString();
        color_banner_top = in.readString();
        color_banner_bottom = in.readString();
        banner_metadata = in.readString();
        shared_by_user_name = in.readString();
        shared_by_user_mobile = in.readString();
        shared_by_user_email = in.readString();
        default_logo_uri = in.readString();
        default_logo_ext = in.readString();
        color_default_logo_left = in.readString();
        color_default_logo_right = in.readString();
        color_default_logo_top = in.readString();
        color_default_logo_bottom = in.readString();
        default_logo_metadata = in.readString();
        last_synced_at = in.readString();
        sync_started_at = in.readString();
        catalog_status = in.readString();
        theme = in.readString();
        // app_home_theme_id is one of the int fields, so it is read with readInt between two
        // strings, matching writeToParcel.
        app_home_theme_id = in.readInt();
        theme_configs_computed = in.readString();
        is_cta_product_enabled = in.readByte() != 0;
        is_cta_category_enabled = in.readByte() != 0;
        enquiry_form_id = in.readInt();
        sections_order = in.readString();
        sections_hidden = in.readString();
        specification_configs = in.readString();
        package_configs = in.readString();
        image_configs = in.readString();
        map_configs = in.readString();
        language_code = in.readString();
        country_code = in.readString();
        resource_button = in.readString();
        cta = in.readString();
        // The three login and privacy flags are read as consecutive bytes, the same run that
        // writeToParcel emits.
        is_show_login_screen = in.readByte() != 0;
        is_show_login_skip = in.readByte() != 0;
        is_private_project = in.readByte() != 0;
        test_users = in.readString();
        order_business_note = in.readString();
    }

    /**
     * Android's Parcelable machinery uses this static CREATOR to rebuild instances; each parcel
     * becomes a fresh object through the protected constructor.
     */
    public static final Creator<DBCatalogModel> CREATOR = new Creator<DBCatalogModel>() {
        @Override
        public DBCatalogModel createFromParcel(Parcel in) {
            return new DBCatalogModel(in);
        }

        @Override
        public DBCatalogModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it.
            return new DBCatalogModel[size];
        }
    };

    /**
     * 0 tells the framework the parcel holds no file descriptors; every field is an int, a string
     * or a byte.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every stored field in declaration order, and the parcel constructor depends on that
     * order; flags is not consulted. The caches are skipped, so a rebuilt object parses its
     * derived views again when asked.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(updated_at);
        dest.writeInt(catalog_id);
        dest.writeString(hash_id);
        dest.writeString(uid);
        dest.writeString(published_at);
        // A boolean becomes 1 or 0 as a byte; the reader maps any non-zero byte back to true.
        dest.writeByte((byte) (is_enterprise ? 1 : 0));
        dest.writeString(title);
        dest.writeString(item_description);
        dest.writeInt(root_category_id);
        dest.writeString(theme_bg_color);
        dest.writeString(theme_text_color);
        dest.writeString(theme_screen_color);
        dest.writeString(calling_hours);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(social_facebook);
        dest.writeString(social_twitter);
        dest.writeString(social_google_plus);
        dest.writeString(social_linkedin);
        dest.writeString(social_youtube);
        dest.writeString(social_pinterest);
        dest.writeString(social_instagram);
        dest.writeString(social_tumblr);
        dest.writeString(social_digg);
        dest.writeString(migration_app_id);
        dest.writeString(headings);
        dest.writeString(logo_uri);
        dest.writeString(logo_ext);
        dest.writeString(color_logo_left);
        dest.writeString(color_logo_right);
        dest.writeString(color_logo_top);
        dest.writeString(color_logo_bottom);
        dest.writeString(logo_metadata);
        dest.writeString(banner_uri);
        dest.writeString(banner_ext);
        dest.writeString(color_banner_left);
        dest.writeString(color_banner_right);
        dest.writeString(color_banner_top);
        dest.writeString(color_banner_bottom);
        dest.writeString(banner_metadata);
        dest.writeString(shared_by_user_name);
        dest.writeString(shared_by_user_mobile);
        dest.writeString(shared_by_user_email);
        dest.writeString(default_logo_uri);
        dest.writeString(default_logo_ext);
        dest.writeString(color_default_logo_left);
        dest.writeString(color_default_logo_right);
        dest.writeString(color_default_logo_top);
        dest.writeString(color_default_logo_bottom);
        dest.writeString(default_logo_metadata);
        dest.writeString(last_synced_at);
        dest.writeString(sync_started_at);
        dest.writeString(catalog_status);
        dest.writeString(theme);
        // app_home_theme_id goes out with writeInt, so the reader must use readInt at this same
        // position.
        dest.writeInt(app_home_theme_id);
        dest.writeString(theme_configs_computed);
        dest.writeByte((byte) (is_cta_product_enabled ? 1 : 0));
        dest.writeByte((byte) (is_cta_category_enabled ? 1 : 0));
        dest.writeInt(enquiry_form_id);
        dest.writeString(sections_order);
        dest.writeString(sections_hidden);
        dest.writeString(specification_configs);
        dest.writeString(package_configs);
        dest.writeString(image_configs);
        dest.writeString(map_configs);
        dest.writeString(language_code);
        dest.writeString(country_code);
        dest.writeString(resource_button);
        dest.writeString(cta);
        // These three bytes must stay in this order to line up with the reads of
        // is_show_login_screen, is_show_login_skip and is_private_project.
        dest.writeByte((byte) (is_show_login_screen ? 1 : 0));
        dest.writeByte((byte) (is_show_login_skip ? 1 : 0));
        dest.writeByte((byte) (is_private_project ? 1 : 0));
        dest.writeString(test_users);
        dest.writeString(order_business_note);
    }

    /**
     * Builds a ResourceButtonData from resource_button on the first call and returns that same
     * object afterward. It runs even when resource_button is empty or null, and a later change to
     * resource_button does not rebuild the cache.
     */
    public ResourceButtonData getButtonData() {
        if (buttonData == null) {
            buttonData = new ResourceButtonData(resource_button);
        }
        return buttonData;
    }

    /**
     * The CtaParserCallback hook. It builds a CtaModel from cta on the first call and returns the
     * cached one afterward, with no empty check on cta and no rebuild if cta changes later.
     */
    @Override
    public CtaModel getCtaModel() {
        if (ctaModel == null) {
            ctaModel = new CtaModel(cta);
        }
        return ctaModel;
    }
}
