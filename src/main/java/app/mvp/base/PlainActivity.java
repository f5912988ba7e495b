/*
 * Adds nothing to BaseActivity; subclasses inherit its start and stop behavior unchanged.
 */
package app.mvp.base;

public abstract class PlainActivity extends BaseActivity {

}
