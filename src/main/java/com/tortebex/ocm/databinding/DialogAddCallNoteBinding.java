/*
 * Declares the typed view holder for the dialog_add_call_note layout. It exposes the note
 * EditText, the setCallNote Button and one bindable variable, a HistoryCallNoteDialog. The static
 * inflate and bind methods all pass R.layout.dialog_add_call_note to ViewDataBinding, using
 * DataBindingUtil's default component when none is given. Subclasses implement setDialog so that
 * storing the dialog also schedules a rebind.
 */
package com.tortebex.ocm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.R;
import com.tortebex.ocm.dialog.HistoryCallNoteDialog;

public abstract class DialogAddCallNoteBinding extends ViewDataBinding {
  @NonNull
  public final EditText note;

  @NonNull
  public final Button setCallNote;

  /**
   * Holds the dialog that the button's click is forwarded to. It stays null until setDialog is
   * called.
   */
  @Bindable
  protected HistoryCallNoteDialog mDialog;

  protected DialogAddCallNoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText note, Button setCallNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.note = note;
    this.setCallNote = setCallNote;
  }

  /**
   * Implementations store the dialog in mDialog and request a rebind; null is accepted.
   */
  public abstract void setDialog(@Nullable HistoryCallNoteDialog dialog);

  @Nullable
  public HistoryCallNoteDialog getDialog() {
    // Returns whatever setDialog stored last, or null if it was never called.
    return mDialog;
  }

  @NonNull
  public static DialogAddCallNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddCallNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAddCallNoteBinding>inflateInternal(inflater, R.layout.dialog_add_call_note, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAddCallNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddCallNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view.
    return ViewDataBinding.<DialogAddCallNoteBinding>inflateInternal(inflater, R.layout.dialog_add_call_note, null, false, component);
  }

  public static DialogAddCallNoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAddCallNoteBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a dialog_add_call_note layout, and the result is cast to this
    // type.
    return (DialogAddCallNoteBinding)bind(component, view, R.layout.dialog_add_call_note);
  }
}
