/*
 * Part of the stand-in shop server (see ShopServer): regions and the user's delivery addresses.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AddressPaths {

    static void register(ShopServer server) {
        State state = server.state;
        // 获取地址父类：parent_id 下的省、市、区或街道
        server.route("user/getparentregion", params -> {
            List<State.Region> regionlist = new ArrayList<>();
            for (State.Region region : state.regions) {
                if (region.parent_id.equals(params.get("parent_id"))) {
                    regionlist.add(region);
                }
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("regionlist", regionlist);
            return answer;
        });
        // 地址列表
        server.route("user/addresslist", server.signedIn((user, params) -> {
            List<JsonObject> lists = new ArrayList<>();
            for (State.Address address : state.addresses) {
                if (address.user_id == user.userid) {
                    lists.add(show(server, address));
                }
            }
            Map<String, Object> answer = ShopServer.answer(1, "获取成功");
            answer.put("user_address_lists", lists);
            return answer;
        }));
        // 获取某个地址信息：address_id 为 0 时取默认地址（没有默认时取第一个）；没有地址时不带 result
        server.route("user/getaddress", server.signedIn((user, params) -> {
            State.Address found = null;
            for (State.Address address : state.addresses) {
                if (address.user_id == user.userid && ("0".equals(params.get("address_id"))
                        ? found == null || "1".equals(address.is_default) : address.address_id.equals(params.get("address_id")))) {
                    found = address;
                }
            }
            Map<String, Object> answer = ShopServer.answer(found == null ? 0 : 1, found == null ? "暂无收货地址" : "获取成功");
            answer.put("result", found == null ? new JsonObject() : show(server, found));
            return answer;
        }));
        // 添加（action=add）或修改（action=edit）地址
        server.route("user/edit_address", server.signedIn((user, params) -> {
            for (String name : new String[]{"consignee", "mobile", "province", "city", "district", "twon", "address"}) {
                if (params.get(name) == null || params.get(name).isEmpty()) {
                    return ShopServer.answer(0, "请填写完整的收货信息");
                }
            }
            State.Address address;
            if ("edit".equals(params.get("action"))) {
                address = address(state, user, params.get("address_id"));
                if (address == null) {
                    return ShopServer.answer(0, "地址不存在");
                }
            } else {
                address = new State.Address();
                address.user_id = user.userid;
                int max = 0;
                for (State.Address other : state.addresses) {
                    max = Math.max(max, Integer.parseInt(other.address_id));
                }
                address.address_id = String.valueOf(max + 1);
                address.is_default = "0";
                state.addresses.add(address);
            }
            address.consignee = params.get("consignee");
            address.mobile = params.get("mobile");
            address.province = params.get("province");
            address.city = params.get("city");
            address.district = params.get("district");
            address.twon = params.get("twon");
            address.address = params.get("address");
            if ("1".equals(params.get("is_default")) || address(state, user, null) == null) {
                makeDefault(state, address);
            }
            return ShopServer.answer(1, "edit".equals(params.get("action")) ? "修改成功" : "添加成功");
        }));
        // 设置默认地址
        server.route("user/set_default", server.signedIn((user, params) -> {
            State.Address address = address(state, user, params.get("address_id"));
            if (address == null) {
                return ShopServer.answer(0, "地址不存在");
            }
            makeDefault(state, address);
            return ShopServer.answer(1, "设置成功");
        }));
        // 删除地址
        server.route("user/del_address", server.signedIn((user, params) -> {
            State.Address address = address(state, user, params.get("address_id"));
            if (address == null) {
                return ShopServer.answer(0, "地址不存在");
            }
            state.addresses.remove(address);
            return ShopServer.answer(1, "删除成功");
        }));
    }

    /** The user's address with the id; with a null id, the user's default address. */
    private static State.Address address(State state, State.User user, String id) {
        for (State.Address address : state.addresses) {
            if (address.user_id == user.userid && (id == null ? "1".equals(address.is_default) : address.address_id.equals(id))) {
                return address;
            }
        }
        return null;
    }

    private static void makeDefault(State state, State.Address address) {
        for (State.Address other : state.addresses) {
            if (other.user_id == address.user_id) {
                other.is_default = "0";
            }
        }
        address.is_default = "1";
    }

    /** An address as the app reads it: the region ids with their names. */
    private static JsonObject show(ShopServer server, State.Address address) {
        JsonObject json = server.gson.toJsonTree(address).getAsJsonObject();
        json.addProperty("pname", name(server.state, address.province));
        json.addProperty("cname", name(server.state, address.city));
        json.addProperty("dname", name(server.state, address.district));
        json.addProperty("tname", name(server.state, address.twon));
        return json;
    }

    /** The region's name, or "" for none. */
    static String name(State state, String id) {
        State.Region region = state.region(id);
        return region == null ? "" : region.name;
    }
}
