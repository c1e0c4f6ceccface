/*
 * Makes the hand-written bindings valid ViewDataBinding subclasses that do no work of their own:
 * no observed fields, no variables, no pending bindings.
 */
package com.lanvedor.auto.reply.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base of the bindings written by hand in place of generated ones: they set their views
 * directly, so there is nothing to observe or execute.
 */
abstract class HandWrittenBinding extends ViewDataBinding {

    HandWrittenBinding(DataBindingComponent component, View root) {
        // Zero local fields, since nothing is observed.
        super(component, root, 0);
        // Tags the root with this binding, so that DataBindingUtil can return it for that view
        // later.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
