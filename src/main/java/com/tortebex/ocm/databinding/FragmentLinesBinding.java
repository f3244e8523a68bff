/*
 * Holds typed references to the views of the lines screen layout so callers can reach them without
 * findViewById: four toggle buttons, a line spinner, a scenario card with two text views, a
 * no-line layout and the main layout. The static inflate methods create the layout together with
 * its binding, and bind attaches a binding to a view already inflated from that layout. The
 * concrete subclass supplies the views through the protected constructor. This class declares no
 * binding variables, so every view is reached only through its field.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;

/**
 * Binding for R.layout.fragment_lines: the line picker, the four ring behaviors and the running scenario.
 */
public abstract class FragmentLinesBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton btnLinesCallExtension;

  @NonNull
  public final ToggleButton btnLinesCallMobile;

  @NonNull
  public final ToggleButton btnLinesUseScenario;

  @NonNull
  public final ToggleButton btnLinesUseStatus;

  @NonNull
  public final CardView cardLinesScenario;

  @NonNull
  public final LinearLayout fragmentLinesNoLineLayout;

  @NonNull
  public final ConstraintLayout layoutLinesMain;

  @NonNull
  public final Spinner spinnerLinesSelect;

  @NonNull
  public final TextView tvLinesScenarioBehaviorDescription;

  @NonNull
  public final TextView tvLinesSelectedScenario;

  /**
   * Takes each view the subclass has already located and stores it in a final field.
   * _localFieldCount is passed unchanged to ViewDataBinding.
   */
  protected FragmentLinesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton btnLinesCallExtension,
      ToggleButton btnLinesCallMobile,
      ToggleButton btnLinesUseScenario,
      ToggleButton btnLinesUseStatus,
      CardView cardLinesScenario,
      LinearLayout fragmentLinesNoLineLayout,
      ConstraintLayout layoutLinesMain,
      Spinner spinnerLinesSelect,
      TextView tvLinesScenarioBehaviorDescription,
      TextView tvLinesSelectedScenario) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLinesCallExtension = btnLinesCallExtension;
    this.btnLinesCallMobile = btnLinesCallMobile;
    this.btnLinesUseScenario = btnLinesUseScenario;
    this.btnLinesUseStatus = btnLinesUseStatus;
    this.cardLinesScenario = cardLinesScenario;
    this.fragmentLinesNoLineLayout = fragmentLinesNoLineLayout;
    this.layoutLinesMain = layoutLinesMain;
    this.spinnerLinesSelect = spinnerLinesSelect;
    this.tvLinesScenarioBehaviorDescription = tvLinesScenarioBehaviorDescription;
    this.tvLinesSelectedScenario = tvLinesSelectedScenario;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot false, root only supplies layout
   * parameters, and the caller must add the returned root view itself.
   */
  @NonNull
  public static FragmentLinesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLinesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_lines through DataBindingUtil and returns the
    // binding created for it.
    return ViewDataBinding.<FragmentLinesBinding>inflateInternal(inflater, R.layout.fragment_lines, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no container layout parameters until it is
   * added to one.
   */
  @NonNull
  public static FragmentLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLinesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentLinesBinding>inflateInternal(inflater, R.layout.fragment_lines, null, false, component);
  }

  /**
   * Expects a view inflated from R.layout.fragment_lines and uses the default component.
   */
  @NonNull
  public static FragmentLinesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLinesBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind returns the binding for the given layout id, and that
    // binding is cast to this type.
    return (FragmentLinesBinding)bind(component, view, R.layout.fragment_lines);
  }
}
