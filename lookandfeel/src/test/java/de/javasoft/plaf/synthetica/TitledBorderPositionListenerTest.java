package de.javasoft.plaf.synthetica;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The listener on a component's border: a new titled border gets the configured title position. */
class TitledBorderPositionListenerTest {

    private static final String POSITION = "Synthetica.titledBorder.title.position";

    private final JPanel panel = new JPanel();
    private final TitledBorderPositionListener listener = new TitledBorderPositionListener(new StyleFactory());

    TitledBorderPositionListenerTest() {
        panel.addPropertyChangeListener(listener);
    }

    @AfterEach
    void clearSetting() {
        UIManager.put(POSITION, null);
    }

    @Test
    void newTitledBorderGetsTheConfiguredPosition() {
        UIManager.put(POSITION, "BOTTOM");
        TitledBorder border = new TitledBorder("Accounts");
        panel.setBorder(border);
        assertEquals(TitledBorder.BOTTOM, border.getTitlePosition());
    }

    @Test
    void titleStaysWithoutSettingOrBorderChange() {
        TitledBorder border = new TitledBorder("Accounts");
        panel.setBorder(border);
        assertEquals(TitledBorder.DEFAULT_POSITION, border.getTitlePosition());

        UIManager.put(POSITION, "BOTTOM");
        listener.propertyChange(new PropertyChangeEvent(panel, "font", null, panel.getFont()));
        assertEquals(TitledBorder.DEFAULT_POSITION, border.getTitlePosition());

        panel.setBorder(new EmptyBorder(1, 1, 1, 1));
    }
}
