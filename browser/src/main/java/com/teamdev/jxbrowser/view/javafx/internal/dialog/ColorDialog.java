/*
 * Shows the JavaFX custom color dialog, which it reaches only by reflection, and reports which of
 * two caller-supplied actions ended it. show() picks the dialog class name for the running Java
 * version and builds the dialog for the owner window. It seeds the dialog with the initial color,
 * removes one button, and registers a use callback that stores the chosen color and switches the
 * result to ok. It then blocks in showAndWait, so getSelectedColor holds null until that callback
 * has run.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dialog;

import com.teamdev.jxbrowser.internal.util.ReflectionUtil;
import com.teamdev.jxbrowser.os.Environment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Shows the internal JavaFX custom color dialog, accessed via reflection.
 */
public final class ColorDialog {

    private final Window window;
    private final Color initialColor;
    private final DialogAction ok;
    private final DialogAction cancel;

    private Color selectedColor;

    public ColorDialog(Window window, Color initialColor,
                       DialogAction ok, DialogAction cancel) {
        this.window = window;
        this.initialColor = initialColor;
        this.ok = ok;
        this.cancel = cancel;
    }

    @SuppressWarnings("unchecked")
    public DialogAction show() {
        // The dialog class is in a different package on JRE 8 than on later runtimes, so the name
        // is chosen at run time.
        String dialogClass = Environment.isJre8() ?
                             "com.sun.javafx.scene.control.skin.CustomColorDialog" :
                             "com.sun.javafx.scene.control.CustomColorDialog";
        Constructor constructor = ReflectionUtil.getConstructor(dialogClass, Window.class);
        HBox dialog = (HBox) ReflectionUtil.newInstance(constructor, window);

        Method setCurrentColor = ReflectionUtil.getMethod(dialogClass, "setCurrentColor", Color.class);
        ReflectionUtil.invoke(dialog, setCurrentColor, initialColor);

        // These index lookups depend on the dialog's internal layout: child 1 is the control
        // column and its child 2 is the button row. If that layout differs, a cast or index here
        // throws.
        VBox controlBox = (VBox)dialog.getChildren().get(1);
        HBox buttonBox = (HBox)controlBox.getChildren().get(2);
        // Remove the first button of the dialog's button row.
        buttonBox.getChildren().remove(0);
        // The result starts as cancel, so closing the window any way other than the use button
        // returns cancel. It is an AtomicReference because the lambda below must update it, and
        // captured locals must be effectively final.
        AtomicReference<DialogAction> result = new AtomicReference<>(cancel);

        Method setOnUse = ReflectionUtil.getMethod(dialogClass, "setOnUse", Runnable.class);
        // The callback reads the custom color back through reflection at the moment the user
        // accepts and records ok as the outcome.
        ReflectionUtil.invoke(dialog, setOnUse, (Runnable)() -> {
            Method getCustomColor = ReflectionUtil.getMethod(dialogClass, "getCustomColor");
            selectedColor = (Color)ReflectionUtil.invoke(dialog, getCustomColor);
            result.set(ok);
        });
        Method getDialog = ReflectionUtil.getMethod(dialogClass, "getDialog");
        Stage stage = (Stage)ReflectionUtil.invoke(dialog, getDialog);
        // Blocks until the stage closes, then returns whichever action was last stored.
        stage.showAndWait();
        return result.get();
    }

    public Color getSelectedColor() {
        return selectedColor;
    }
}
