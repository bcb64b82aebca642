// Stand-in for ORBacus's Basic Object Adapter, which TestPortal only declares: empty.
package org.omg.CORBA;

public interface BOA {
}
