/*
 * Shows a verification-code step: the code button starts a countdown on itself, and the next
 * button opens PurseSettingsPasswordFragment. Views are bound in onCreateView and released in
 * onDestroyView, and the countdown is created in onViewCreated, between the two.
 */
package com.biz.ui.user.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.biz.base.BaseFragment;
import com.biz.util.ActivityRouter;
import com.biz.widget.CodeCountDownTimer;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

/**
 * 身份认证
 */
@Deprecated
public class IdentityAuthenticationFragment extends BaseFragment {

    @BindView(R.id.edit_verification_code)
    MaterialEditText editVerificationCode;
    Unbinder unbinder;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.btn_next)
    Button btnNext;

    private CodeCountDownTimer codeCountDown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_identity_authentication, container, false);
        // The unbinder is kept so onDestroyView can clear the bindings when the view goes away
        // while the fragment lives on.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (codeCountDown != null) {
            codeCountDown.cancel();
        }
        unbinder.unbind();
    }

    @OnClick({R.id.btn_code, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                // codeCountDown is assigned only in onViewCreated, so this relies on that having
                // run, which happens before the view can take clicks.
                codeCountDown.start();
                break;
            case R.id.btn_next:
                ActivityRouter.create().startFragment(getActivity(), PurseSettingsPasswordFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_identity_auth);
        // The timer is built after binding because it needs btnCode; a new one replaces it each
        // time the view is recreated.
        codeCountDown = new CodeCountDownTimer(getActivity(), btnCode, R.string.text_send_code, R.string.btn_resend_count, 60 * 1000L, 1000L);
    }

}
