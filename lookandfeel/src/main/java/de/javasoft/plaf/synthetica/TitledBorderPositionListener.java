/*
 * Reacts to "border" property changes by handing the component and its titled border to the style
 * factory, but only when the factory yields a titled border for the current border and a title
 * position is configured for that component.
 */
package de.javasoft.plaf.synthetica;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

class TitledBorderPositionListener implements PropertyChangeListener{
    final StyleFactory styleFactory;

    TitledBorderPositionListener(StyleFactory styleFactory) {
	this.styleFactory = styleFactory;
    }
    public void propertyChange(PropertyChangeEvent e) {
	if (!"border".equals(e.getPropertyName()))
	    return;
	// The listener must be registered only on JComponents, or this cast throws.
	JComponent c = (JComponent) e.getSource();
	TitledBorder border = styleFactory.getTitledBorder(c
		.getBorder());
	if (border == null)
	    return;
	// Without a configured title position, the border is left unchanged.
	if (SyntheticaLookAndFeel.get(
		"Synthetica.titledBorder.title.position", c) == null)
	    return;
	styleFactory.titledBorderPositionChanged(c, border);
    }
}
