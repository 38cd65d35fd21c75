/*
 * Base for login screens. It gives subclasses shared color and paint-flag fields, with the suffix
 * color starting as white, and returns null from getPresenter.
 */
package com.ralvevex.app3885.fragment.account;

import android.graphics.Color;

import com.ralvevex.app3885.base.fragment.BaseFragment;
import com.ralvevex.app3885.base.fragment.BasePresenter;

public abstract class BaseLoginFragment extends BaseFragment {

    protected int brandColor;
    protected int suffixPaintFlag;

    protected int suffixColor = Color.WHITE;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
