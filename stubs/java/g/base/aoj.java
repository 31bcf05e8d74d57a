// Stand-in for the maker's network library's request body that IRnNetworkApi.getRequestPostJSON sends as JSON
// (reached under the obfuscated short name g.base.aoj; not in the repo). Nothing calls that method, so it holds nothing.
package g.base;

public class aoj {
}
