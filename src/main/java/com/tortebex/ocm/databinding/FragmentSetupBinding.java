/*
 * Holds typed references to the nine views of the fragment_setup layout: three Buttons, two
 * EditTexts, two TextInputLayouts, a LinearLayout and a description TextView. Instances come from
 * the static inflate methods, which build the tree from R.layout.fragment_setup, or from bind,
 * which wraps a view already inflated from it. Each overload without a component argument forwards
 * with DataBindingUtil.getDefaultComponent(), so the deprecated variants do the actual inflating
 * and binding.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.tortebex.ocm.R;

public abstract class FragmentSetupBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSetupBack;
    @NonNull
    public final Button btnSetupForward;
    @NonNull
    public final Button btnSetupScan;
    @NonNull
    public final EditText etSetupBox;
    @NonNull
    public final EditText etSetupBox2;
    @NonNull
    public final TextInputLayout inputLayoutSetupBox;
    @NonNull
    public final TextInputLayout inputLayoutSetupBox2;
    @NonNull
    public final LinearLayout llSetupNavigation;
    @NonNull
    public final TextView tvSetupDescription;

    /**
     * Each view argument is stored in the final field of the same name; since the fields are
     * final, a binding keeps pointing at the views it was built with for its whole life.
     */
    protected FragmentSetupBinding(Object _bindingComponent, View _root,
                                   int _localFieldCount, Button btnSetupBack, Button btnSetupForward,
                                   Button btnSetupScan, EditText etSetupBox, EditText etSetupBox2,
                                   TextInputLayout inputLayoutSetupBox, TextInputLayout inputLayoutSetupBox2,
                                   LinearLayout llSetupNavigation, TextView tvSetupDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSetupBack = btnSetupBack;
        this.btnSetupForward = btnSetupForward;
        this.btnSetupScan = btnSetupScan;
        this.etSetupBox = etSetupBox;
        this.etSetupBox2 = etSetupBox2;
        this.inputLayoutSetupBox = inputLayoutSetupBox;
        this.inputLayoutSetupBox2 = inputLayoutSetupBox2;
        this.llSetupNavigation = llSetupNavigation;
        this.tvSetupDescription = tvSetupDescription;
    }
    /**
     * Passing the future parent as root with attachToRoot false resolves the root view's layout
     * parameters against that parent without adding the view; with true the inflated tree is added
     * to root at once.
     */
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSetupBinding>inflateInternal(inflater, R.layout.fragment_setup, root, attachToRoot, component);
    }
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object component) {
        // A null root means the root view's layout attributes are not resolved against any parent,
        // and nothing is attached.
        return ViewDataBinding.<FragmentSetupBinding>inflateInternal(inflater, R.layout.fragment_setup, null, false, component);
    }
    public static FragmentSetupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSetupBinding bind(@NonNull View view, @Nullable Object component) {
        // R.layout.fragment_setup tells the library which layout the view is expected to come
        // from; the result is cast to this class.
        return (FragmentSetupBinding)bind(component, view, R.layout.fragment_setup);
    }
}
