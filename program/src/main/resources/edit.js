/* Editing helpers for the desktop screens: none beyond the browser's own (plainest working form). */
