/*
 * Holds int codes that the confirmation dialogs compare against their type.
 */
package com.lorsara.curetomerv3.dialog;

public class AlertDialogType {

        public static int DeleteCart = 1;

}
