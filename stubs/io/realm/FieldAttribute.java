// Stand-in for FieldAttribute: accepted, unused.
package io.realm;

public enum FieldAttribute { INDEXED, PRIMARY_KEY, REQUIRED }
