/*
 * Gives access to a dialog's file-name input field.
 */
package files

import android.widget.EditText

interface FileNameDialog { val filenameEditText: EditText }
