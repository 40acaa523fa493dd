/*
 * Two cache scopes: Session or None.
 */
package app.weakcache;

public enum CacheScope {
  Session,
  None
}
