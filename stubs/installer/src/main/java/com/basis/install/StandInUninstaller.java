package com.basis.install;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the installer program in uninstall mode (the installer is not part of this code
 * base). It runs one start custom action with itself as the settings, then shows the custom wizard
 * screens the action added, in order, in a window or on the console, until one of them exits. It
 * has no standard screens of its own: the settings are only kept.
 *
 * <p>Start: {@code java -cp ... com.basis.install.StandInUninstaller <action class> [console]}
 */
public class StandInUninstaller implements StartUninstallCustomActionData, CustomWizardData {
    private final boolean gui;
    private final Font font = new Font(Font.DIALOG, Font.PLAIN, 12);
    private final List<CustomWizard> customWizards = new ArrayList<>();
    private final Set<Integer> skippedScreens = new TreeSet<>();
    private String wizardsBackgroundImage;
    private String dialogsBackgroundImage;
    private String wizardsIconImage;
    private String dialogsIconImage;
    private boolean wizardsResizable = true;
    private int width = 640;
    private int height = 480;
    private int screensPassed;
    private boolean exited;

    public StandInUninstaller(boolean gui) {
        this.gui = gui;
    }

    public static void main(String[] args) throws Exception {
        boolean console = args.length > 1 && "console".equals(args[1]);
        StandInUninstaller uninstaller = new StandInUninstaller(!console && !GraphicsEnvironment.isHeadless());
        uninstaller.start((StartUninstallCustomAction) Class.forName(args[0]).getDeclaredConstructor().newInstance());
        System.exit(uninstaller.exited ? 1 : 0);
    }

    public void start(StartUninstallCustomAction action) {
        action.execute(this);
        for (CustomWizard wizard : customWizards) {
            if (exited) {
                return;
            }
            wizard.create(this);
            wizard.run();
        }
    }

    /** How many custom screens were left with next(). */
    public int getScreensPassed() {
        return screensPassed;
    }

    public boolean isExited() {
        return exited;
    }

    @Override
    public void setWizardsBackgroundImage(String resource) {
        wizardsBackgroundImage = resource;
    }

    @Override
    public void setDialogsBackgroundImage(String resource) {
        dialogsBackgroundImage = resource;
    }

    @Override
    public void setWizardsIconImage(String resource) {
        wizardsIconImage = resource;
    }

    @Override
    public void setDialogsIconImage(String resource) {
        dialogsIconImage = resource;
    }

    @Override
    public void setWizardsResizable(boolean resizable) {
        wizardsResizable = resizable;
    }

    @Override
    public void setWizardsScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void skipWizardScreen(int screen, boolean skip) {
        if (skip) {
            skippedScreens.add(screen);
        } else {
            skippedScreens.remove(screen);
        }
    }

    @Override
    public void addCustomWizard(int position, CustomWizard wizard) {
        customWizards.add(position, wizard);
    }

    @Override
    public boolean isGUI() {
        return gui;
    }

    @Override
    public Font getFont() {
        return font;
    }

    /** Centres the wizard on the screen. */
    @Override
    public int getX() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint().x - width / 2;
    }

    @Override
    public int getY() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint().y - height / 2;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void next() {
        screensPassed++;
    }

    @Override
    public void exit() {
        exited = true;
    }
}
