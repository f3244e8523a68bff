/*
 * Holds the two views of the scenario dialog layout, a spinner and a description text view; it has
 * no bindable variables. The static inflate and bind methods all resolve to the dialog_scenario
 * layout. The overloads without a component pass DataBindingUtil's default component to the
 * deprecated ones. The view fields are final, so they are set once in the constructor and never
 * replaced.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

public abstract class DialogScenarioBinding extends ViewDataBinding {
  @NonNull
  public final Spinner spinnerLinesSelectScenario;

  @NonNull
  public final TextView tvLinesScenarioDialogDescription;

  /**
   * Stores the views exactly as passed; a subclass must hand them over in this parameter order.
   */
  protected DialogScenarioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner spinnerLinesSelectScenario, TextView tvLinesScenarioDialogDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spinnerLinesSelectScenario = spinnerLinesSelectScenario;
    this.tvLinesScenarioDialogDescription = tvLinesScenarioDialogDescription;
  }

  /**
   * With attachToRoot true the inflated views are added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static DialogScenarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScenarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogScenarioBinding>inflateInternal(inflater, R.layout.dialog_scenario, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the caller must place the returned root view.
   */
  @NonNull
  public static DialogScenarioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScenarioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogScenarioBinding>inflateInternal(inflater, R.layout.dialog_scenario, null, false, component);
  }

  @NonNull
  public static DialogScenarioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from dialog_scenario.
   */
  @NonNull
  @Deprecated
  public static DialogScenarioBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogScenarioBinding)bind(component, view, R.layout.dialog_scenario);
  }
}
