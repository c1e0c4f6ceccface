// Stand-in for RealmObject: base of stored classes.
package io.realm;

public abstract class RealmObject {}
