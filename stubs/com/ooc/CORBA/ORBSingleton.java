// Stand-in for ORBacus's singleton ORB class, which ClientUtils selects by name: JacORB's singleton.
package com.ooc.CORBA;

public class ORBSingleton extends org.jacorb.orb.ORBSingleton {
}
