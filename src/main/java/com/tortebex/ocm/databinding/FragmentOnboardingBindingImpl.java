/*
 * Concrete binding for the onboarding layout that forwards three button clicks to the
 * OnboardingFragment variable. mapBindings fills 23 slots; the constructor passes 22 of them to
 * the parent's fields and keeps slot 0, the root ScrollView, for itself. Three listeners with
 * source ids 1 to 3 are created once and attached in executeBindings on a full invalidate.
 * _internalCallbackOnClick maps each id to setAllSync, skipSettings or finishSettings on the
 * variable current at click time. Changing the variable only marks flag 0x1, which needs no view
 * update.
 */
package com.tortebex.ocm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.BR;
import com.tortebex.ocm.R;

public class FragmentOnboardingBindingImpl extends FragmentOnboardingBinding implements com.tortebex.ocm.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views mapped by id occupy slots 4 to 22. Slots 1 to 3 are the three buttons, which
        // mapBindings locates through their binding tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.sw_onboarding_calls, 4);
        sViewsWithIds.put(R.id.tv_send_all_events, 5);
        sViewsWithIds.put(R.id.sw_send_all_events, 6);
        sViewsWithIds.put(R.id.tv_onboarding_call_use_data, 7);
        sViewsWithIds.put(R.id.sw_onboarding_call_data, 8);
        sViewsWithIds.put(R.id.sw_onboarding_sms, 9);
        sViewsWithIds.put(R.id.tv_onboarding_sms_use_data, 10);
        sViewsWithIds.put(R.id.sw_onboarding_sms_data, 11);
        sViewsWithIds.put(R.id.tv_onboarding_call_recording, 12);
        sViewsWithIds.put(R.id.sw_onboarding_recording, 13);
        sViewsWithIds.put(R.id.tv_onboarding_recording_use_data, 14);
        sViewsWithIds.put(R.id.sw_onboarding_recording_data, 15);
        sViewsWithIds.put(R.id.tv_onboarding_dualsim, 16);
        sViewsWithIds.put(R.id.tv_onboarding_used_sim, 17);
        sViewsWithIds.put(R.id.sp_onboarding_used_sim, 18);
        sViewsWithIds.put(R.id.tv_onboarding_first_sim, 19);
        sViewsWithIds.put(R.id.tv_onboarding_first_sim_entry, 20);
        sViewsWithIds.put(R.id.tv_onboarding_second_sim, 21);
        sViewsWithIds.put(R.id.et_onboarding_second_sim_entry, 22);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 23 covers slots 0 through 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type of the parent parameter in the same position. For example,
        // slot 8 holds R.id.sw_onboarding_call_data and becomes swOnboardingCallData, the sixth
        // view argument, while slot 4 (sw_onboarding_calls) follows as the seventh.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[22]
            , (android.widget.Spinner) bindings[18]
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[13]
            , (androidx.appcompat.widget.SwitchCompat) bindings[15]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // The buttons in slots 1 to 3 have their tags cleared after mapping, as the root does.
        this.btnOnboardingAll.setTag(null);
        this.btnOnboardingSkip.setTag(null);
        this.btnOnboardingFinish.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.tortebex.ocm.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidate flag 0x2, which is the flag executeBindings tests
                // before attaching listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.button is stored. A non-null value that is not an OnboardingFragment throws
        // ClassCastException, and any other id returns false.
        if (BR.button == variableId) {
            setButton((com.tortebex.ocm.onboarding.OnboardingFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButton(@Nullable com.tortebex.ocm.onboarding.OnboardingFragment Button) {
        // The next click sees the new value even though no listener is reattached, because clicks
        // read mButton directly.
        this.mButton = Button;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.button);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so setButton calls made during this
            // pass raise them again for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are attached on a full invalidate; they read the variable when clicked.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnOnboardingAll.setOnClickListener(mCallback1);
            this.btnOnboardingSkip.setOnClickListener(mCallback2);
            this.btnOnboardingFinish.setOnClickListener(mCallback3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): button
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.tortebex.ocm.onboarding.OnboardingFragment button = mButton;
        // A click before the variable is set is ignored instead of throwing.
        if (button == null) {
            return;
        }
        // Example: tapping the skip button arrives with sourceId 2 and calls skipSettings. Any id
        // outside 1 to 3 falls through with no action.
        switch(sourceId) {
            case 1: {
                button.setAllSync();
                break;
            }
            case 2: {
                button.skipSettings();
                break;
            }
            case 3: {
                button.finishSettings();
                break;
            }
        }
    }
}
