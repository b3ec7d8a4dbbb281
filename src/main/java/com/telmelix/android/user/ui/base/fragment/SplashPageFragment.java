/*
 * Renders one page of an onboarding pager. The page is either an onboarding picture loaded from
 * the local database by asset id or, when flagged as the login page, an auth button with an
 * optional continue-without-login link. newInstance stores both values as arguments, onCreate
 * reads them back, and onViewCreated uses them to choose which layout is shown. The host
 * activity's OnBoardCallback decides the button text and which link appears, and it receives the
 * login and continue actions.
 */
package com.telmelix.android.user.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.ImageUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.model.db.DBAssetImage;
import com.telmelix.android.user.model.db.DBImageModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.listener.OnBoardCallback;
import com.telmelix.android.user.ui.utils.ViewUtils;

public class SplashPageFragment extends Fragment {
    // constants
    private static final String ASSET_IMAGE_ID = "assetImageId";
    private static final String IS_LOGIN_PAGE = "isLoginPage";

    // variables
    private DBAssetImage assetImage;
    private int assetImageId;
    private boolean isLoginPage;

    /**
     * Stays null if the host does not implement OnBoardCallback. The login branch calls it without
     * checks, so a login page needs a host that implements it.
     */
    private OnBoardCallback callback;

    //  constructor
    public static SplashPageFragment newInstance(int asset_image_id, boolean isLoginPage) {
        Bundle args = new Bundle();
        args.putInt(ASSET_IMAGE_ID, asset_image_id);
        args.putBoolean(IS_LOGIN_PAGE, isLoginPage);
        SplashPageFragment fragment = new SplashPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //    life cycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the id stays 0 and isLoginPage stays false, so the onboarding layout
        // is shown.
        if (bundle != null) {
            assetImageId = bundle.getInt(ASSET_IMAGE_ID);
            isLoginPage = bundle.getBoolean(IS_LOGIN_PAGE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBoardCallback) {
            callback = (OnBoardCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Context mContext = getActivity();

        FrameLayout flOnboarding = view.findViewById(R.id.layout_onboard_image);
        LinearLayout llLogin = view.findViewById(R.id.layout_login);

        if (isLoginPage) {
            flOnboarding.setVisibility(View.GONE);
            llLogin.setVisibility(View.VISIBLE);

            final Button bAuth = llLogin.findViewById(R.id.auth_button);
            final TextView tvContinueWithoutLogin = llLogin.findViewById(R.id.continue_without_login);

            // The label reads sign in when the host shows a login screen, and start otherwise.
            String btnStartText = callback.isShowLoginScreen() ? LocalizeStringUtils.getString(mContext, R.string.txt_sign_in) : LocalizeStringUtils.getString(mContext, R.string.txt_start);
            bAuth.setText(btnStartText);

            // Only enterprise apps may show the link. Other apps use INVISIBLE, which keeps the
            // link's space in the layout, while the enterprise case without a link uses GONE,
            // which drops it.
            if (AppUtils.isEnterpriseApp(mContext)) {
                final boolean isLoginToContinue = callback.isLoginToContinue();
                // Example: isLoginToContinue false, with the login screen shown and skip allowed,
                // shows the link as continue-without-sign-in. If isLoginToContinue is true, the
                // link shows as cancel whatever the other two flags are.
                if (isLoginToContinue || (callback.isShowLoginScreen() && callback.isShowLoginSkip())) {
                    tvContinueWithoutLogin.setVisibility(View.VISIBLE);
                    tvContinueWithoutLogin.setText(LocalizeStringUtils.getString(mContext, isLoginToContinue ? R.string.txt_cancel : R.string.txt_continue_without_sign_in));
                    tvContinueWithoutLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both link labels lead to the same continueWithoutLogin call.
                            callback.continueWithoutLogin();
                        }
                    });
                } else {
                    tvContinueWithoutLogin.setVisibility(View.GONE);
                }
            } else {
                tvContinueWithoutLogin.setVisibility(View.INVISIBLE);
            }

            bAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is checked again at click time, so the action follows the host's
                    // current answer even if it differs from the one used for the label.
                    if (callback.isShowLoginScreen()) {
                        callback.login();
                    } else {
                        callback.continueWithoutLogin();
                    }
                }
            });
        } else {
            flOnboarding.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);

            // If no asset matches the id, the page keeps its layout defaults with no image or
            // background color set.
            assetImage = DatabaseClient.getAssetImage(mContext, assetImageId);
            ImageView iv = flOnboarding.findViewById(R.id.image);

            if (assetImage != null) {
                DBImageModel image = assetImage.getImage();
                flOnboarding.setBackgroundColor(ViewUtils.getColorInt(assetImage.getBgColor()));

                // Loads the "lg" version of the image straight into the view without a completion
                // callback.
                ImageUtils.setImageDirectly(mContext, iv, image, "lg", null);
            }
        }
    }
}
