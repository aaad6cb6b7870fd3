/*
 * Assigns EditTextViewActicty's bar and EditText fields from the inflated layout by id, and clears
 * them again on unbind.
 */
package com.alvolix.ttt.module.article;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;

public class EditTextViewActicty_ViewBinding<T extends EditTextViewActicty> implements Unbinder {
  protected T target;

  public EditTextViewActicty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.barView = finder.findRequiredViewAsType(source, R.id.barView, "field 'barView'", BarView.class);
    target.inputEditText = finder.findRequiredViewAsType(source, R.id.inPutTextView, "field 'inputEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.barView = null;
    target.inputEditText = null;

    this.target = null;
  }
}
