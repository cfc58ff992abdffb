/*
 * Declares two callbacks: one when an item in an action mode is clicked and one when the action
 * mode is torn down.
 */
package unnamed;

import android.view.ActionMode;
import android.view.MenuItem;

public interface ActionModeCallback {
  void onDestroyActionMode(ActionMode mode);

  boolean onActionItemClicked(ActionMode mode, MenuItem item);
}
