package com.teamdev.jxbrowser.security;

public interface HttpSecurityHandler {
  com.teamdev.jxbrowser.security.HttpSecurityAction onSecurityProblem(java.util.Set a0);
}
