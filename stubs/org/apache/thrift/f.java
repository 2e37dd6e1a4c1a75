// Stand-in for the thrift exception bundled (under this short name) in the MiPush SDK: a failed write.
package org.apache.thrift;

public class f extends Exception {
}
