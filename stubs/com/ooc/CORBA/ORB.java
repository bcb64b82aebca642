// Stand-in for ORBacus's ORB class, which ClientUtils selects by name. JacORB's ORB class is final,
// so this one hands every call on to a JacORB ORB made with the same arguments.
package com.ooc.CORBA;

import java.applet.Applet;
import java.util.Properties;

import org.omg.CORBA.*;
import org.omg.CORBA.portable.OutputStream;

/**
 * Unlike ORBacus's ORB, this class passes on only the calls overridden below; any other call, such
 * as run, shutdown or destroy, falls to the inherited base class and never reaches the JacORB ORB.
 */
public class ORB extends org.omg.CORBA_2_5.ORB {
  private org.omg.CORBA.ORB orb;

  private static Properties jacorb(Properties props) {
    Properties p = new Properties();
    if (props != null) p.putAll(props);
    p.put("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
    p.put("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
    return p;
  }

  /**
   * Until one of these runs, orb is null and every forwarding call throws a NullPointerException.
   */
  protected void set_parameters(String[] args, Properties props) { orb = org.omg.CORBA.ORB.init(args, jacorb(props)); }
  protected void set_parameters(Applet app, Properties props) { orb = org.omg.CORBA.ORB.init(app, jacorb(props)); }

  public org.omg.CORBA.Object string_to_object(String str) { return orb.string_to_object(str); }
  public String object_to_string(org.omg.CORBA.Object obj) { return orb.object_to_string(obj); }
  public NVList create_list(int count) { return orb.create_list(count); }
  public NamedValue create_named_value(String s, Any any, int flags) { return orb.create_named_value(s, any, flags); }
  public ExceptionList create_exception_list() { return orb.create_exception_list(); }
  public ContextList create_context_list() { return orb.create_context_list(); }
  public Context get_default_context() { return orb.get_default_context(); }
  public Environment create_environment() { return orb.create_environment(); }
  public void send_multiple_requests_oneway(Request[] req) { orb.send_multiple_requests_oneway(req); }
  public void send_multiple_requests_deferred(Request[] req) { orb.send_multiple_requests_deferred(req); }
  public boolean poll_next_response() { return orb.poll_next_response(); }
  public Request get_next_response() throws WrongTransaction { return orb.get_next_response(); }
  public String[] list_initial_services() { return orb.list_initial_services(); }
  public org.omg.CORBA.Object resolve_initial_references(String name) throws org.omg.CORBA.ORBPackage.InvalidName { return orb.resolve_initial_references(name); }
  public TypeCode create_struct_tc(String id, String name, StructMember[] members) { return orb.create_struct_tc(id, name, members); }
  public TypeCode create_union_tc(String id, String name, TypeCode disc, UnionMember[] members) { return orb.create_union_tc(id, name, disc, members); }
  public TypeCode create_enum_tc(String id, String name, String[] members) { return orb.create_enum_tc(id, name, members); }
  public TypeCode create_alias_tc(String id, String name, TypeCode original) { return orb.create_alias_tc(id, name, original); }
  public TypeCode create_exception_tc(String id, String name, StructMember[] members) { return orb.create_exception_tc(id, name, members); }
  public TypeCode create_interface_tc(String id, String name) { return orb.create_interface_tc(id, name); }
  public TypeCode create_string_tc(int bound) { return orb.create_string_tc(bound); }
  public TypeCode create_wstring_tc(int bound) { return orb.create_wstring_tc(bound); }
  public TypeCode create_sequence_tc(int bound, TypeCode element) { return orb.create_sequence_tc(bound, element); }
  @SuppressWarnings("deprecation")
  public TypeCode create_recursive_sequence_tc(int bound, int offset) { return orb.create_recursive_sequence_tc(bound, offset); }
  public TypeCode create_array_tc(int length, TypeCode element) { return orb.create_array_tc(length, element); }
  public TypeCode get_primitive_tc(TCKind kind) { return orb.get_primitive_tc(kind); }
  public Any create_any() { return orb.create_any(); }
  public OutputStream create_output_stream() { return orb.create_output_stream(); }
}
