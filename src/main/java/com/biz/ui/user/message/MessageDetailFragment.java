/*
 * Shows one fixed notice text under the message detail title. The text does not come from any
 * message passed in. Views are bound in onCreateView and unbound in onDestroyView, so textView can
 * only be used between those two calls.
 */
package com.biz.ui.user.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseFragment;
import com.sytelio.b2c.R;

public class MessageDetailFragment extends BaseFragment {
    @BindView(R.id.textView)
    TextView textView;
    Unbinder binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_detail,container,false);
        binding = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets textView to null so the destroyed view is no longer held by the fragment.
        binding.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_message_detail);
        textView.setText(" 尊敬的用户，我们将在11月13日凌晨对系统进行维护升级，届时服务器将停机一个小时。对您带来的影响我们深表歉意。");
    }
}
