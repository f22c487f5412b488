/*
 * Part of the backend stand-in (see StubServer): the teaching-material library (/app/discover/...): a
 * material's detail with its files on the file port, the list by name and media type, collections
 * ("materialCollects") and comments ("materialComments").
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.TabRoutes.rows;

public class DiscoverRoutes {

    static void register(StubServer s) {
        s.route("/app/discover/materialDetail", r -> {
            ObjectNode m = s.find("materials", "id", r.get("materialId"));
            if (m == null) {
                return s.fail("资料不存在");
            }
            return s.ok(materialInfo(s, m, r));
        });
        // Materials whose name holds `name`, of the media type `mediaType` (all when absent), newest first.
        s.route("/app/discover/materialList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode m : rows(s, "materials", null, null)) {
                if ((r.get("name") == null || m.get("materialName").asText().contains(r.get("name")))
                        && (r.get("mediaType") == null || m.get("mediaType").asText().equals(r.get("mediaType")))) {
                    list.add(TabRoutes.pick(s, m, "id", "materialName", "preimage", "mediaType", "collectCount",
                            "browseCount", "downloadCount", "createTime"));
                }
            }
            list.sort(Comparator.comparingLong((ObjectNode m) -> m.get("createTime").asLong()).reversed());
            ObjectNode obj = TabRoutes.page(s, r, list);
            return s.ok(obj.set("materialList", obj.get("list")));
        });
        s.route("/app/discover/appCourseCollect", r -> collect(s, r.get("materialId"), r, true));
        s.route("/app/discover/appCourseCancelCollect", r -> collect(s, r.get("id"), r, false));
        // A material's comments, newest first, a page of them.
        s.route("/app/discover/queryMaterialCommentList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode c : rows(s, "materialComments", "materialId", r.get("materialId"))) {
                ObjectNode user = s.find("users", "id", c.get("userId").asText());
                ObjectNode vo = TabRoutes.pick(s, c, "content", "image", "score", "createTime");
                vo.put("commentUserName", user.get("name").asText());
                vo.put("commentUserHeadImage", user.path("headImage").asText(null));
                vo.put("commentTimeStr", ago(System.currentTimeMillis() - vo.get("createTime").asLong()));
                list.add(vo);
            }
            list.sort(Comparator.comparingLong((ObjectNode c) -> c.get("createTime").asLong()).reversed());
            return s.ok(TabRoutes.page(s, r, list));
        });
        s.route("/app/discover/appMaterialComment", r -> {
            if (s.find("materials", "id", r.get("materialId")) == null || r.get("content") == null || r.get("content").isEmpty()) {
                return s.fail("评论内容不能为空");
            }
            s.table("materialComments").addObject().put("id", s.nextId("materialComments"))
                    .put("materialId", r.getLong("materialId", 0)).put("userId", r.user.get("id").asLong())
                    .put("score", r.getLong("score", 10)).put("content", r.get("content")).put("image", r.get("image"))
                    .put("createTime", ClassifyRoutes.now());
            return s.ok(true).put("msg", "评论成功");
        });
    }

    /** The material as the app's MaterialInfoVO reads it, its files as URLs of the file port. */
    static ObjectNode materialInfo(StubServer s, ObjectNode m, StubServer.Request r) {
        ObjectNode vo = TabRoutes.pick(s, m, "id", "mediaType", "fileSize", "createTime", "breviaryImage", "content");
        vo.put("name", m.get("materialName").asText());
        vo.put("file", m.has("file") ? s.fileUrl(m.get("file").asText()) : null);
        ObjectNode creator = s.find("users", "id", m.path("creatorId").asText());
        vo.put("creatorName", creator == null ? null : creator.get("name").asText());
        vo.put("author", vo.get("creatorName").asText(null));
        vo.put("browseNum", m.path("browseCount").asLong());
        vo.put("downloadNum", m.path("downloadCount").asLong());
        vo.put("collect", ClassifyRoutes.mine(s, "materialCollects", "materialId", m.get("id").asText(), r) != null);
        // The pages (or a video's streams): a list, empty for a material of one file.
        vo.putArray("materialDetailList");
        for (JsonNode d : m.path("details")) {
            vo.withArray("materialDetailList").addObject().put("fileId", s.fileUrl(d.get("file").asText()))
                    .set("codeRateType", d.get("codeRateType"));
        }
        return vo;
    }

    /** The user's collection of a material added (on) or removed; the material's count follows. */
    static ObjectNode collect(StubServer s, String materialId, StubServer.Request r, boolean on) {
        ObjectNode m = s.find("materials", "id", materialId);
        ObjectNode row = ClassifyRoutes.mine(s, "materialCollects", "materialId", materialId, r);
        if (m == null || on == (row != null)) {
            return s.fail(on ? "已收藏" : "未收藏");
        }
        if (on) {
            s.table("materialCollects").addObject().put("id", s.nextId("materialCollects")).put("materialId", m.get("id").asLong())
                    .put("userId", r.user.get("id").asLong()).put("createTime", ClassifyRoutes.now());
        } else {
            s.table("materialCollects").remove(rows(s, "materialCollects", null, null).indexOf(row));
        }
        m.put("collectCount", m.path("collectCount").asInt() + (on ? 1 : -1));
        return s.ok(true).put("msg", on ? "收藏成功" : "取消收藏成功");
    }

    /** How long ago, as the app shows it before "前": 5分钟, 3小时, 2天, 4个月, 1年. */
    static String ago(long ms) {
        long minutes = Math.max(1, ms / 60000);
        return minutes < 60 ? minutes + "分钟" : minutes < 1440 ? minutes / 60 + "小时" : minutes < 43200 ? minutes / 1440 + "天"
                : minutes < 525600 ? minutes / 43200 + "个月" : minutes / 525600 + "年";
    }
}
