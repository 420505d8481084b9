package com.teamdev.jxbrowser.security;

import java.util.Set;

/**
 * Decides what happens to a secure site whose certificate has problems.
 */
public interface HttpSecurityHandler {
  HttpSecurityAction onSecurityProblem(Set<SecurityProblem> problems);
}
