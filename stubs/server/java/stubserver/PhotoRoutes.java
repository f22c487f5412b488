/*
 * Part of the backend stand-in (see StubServer): a lesson's photo wall (/lanclass/lanclassPhoto/...). Each photo
 * (table lanclassPhotos) names a file on the file port that the teacher or a student uploaded.
 */
package stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import static stubserver.TabRoutes.rows;

public class PhotoRoutes {

    static void register(StubServer s) {
        s.route("/lanclass/lanclassPhoto/queryPhotoList", r -> {
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode p : rows(s, "lanclassPhotos", "lanclassId", r.get("lanclassId"))) {
                list.add(TabRoutes.pick(s, p, "id", "fileId"));
            }
            return s.ok(list);
        });
        s.route("/lanclass/lanclassPhoto/uploadPhoto", r -> {
            if (r.get("fileId") == null || r.get("fileId").isEmpty()) {
                return s.fail("请选择图片");
            }
            ObjectNode p = s.table("lanclassPhotos").addObject();
            p.put("id", s.nextId("lanclassPhotos"));
            p.put("lanclassId", r.getLong("lanclassId", 0));
            p.put("fileId", r.get("fileId"));
            p.set("creatorId", r.user.get("id"));
            return s.ok(p.get("id"));
        });
    }
}
