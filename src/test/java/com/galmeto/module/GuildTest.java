package com.galmeto.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.guild.GuildReposity;
import com.galmeto.base.service.login.LoginReposity;
import com.galmeto.base.service.user.UserReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.talbevia.live.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.LiveBackend;
import okio.BufferedSource;
import okio.Okio;

/**
 * Guilds: creating one and seeing its details, renaming it, applying and being accepted, the owner removing a member,
 * the create screen's check, and creating one with a cover picked from the gallery.
 */
public class GuildTest extends AppTest {
    private LiveBackend.Account owner;

    @Before
    public void logIn() {
        EnvironmentConfig.onLogout();
        useTheBackendsHostConfig();
        owner = backend().addAccount("owner" + System.nanoTime(), "secret123");
        logIn(owner, "secret123");
    }

    @Test
    public void aCreatedGuildShowsItsDetailsToItsOwner() {
        // The nanoTime remainder gives up to four digits, keeping names distinct across tests.
        String name = "星河" + System.nanoTime() % 10000;
        createGuild(name);

        Activity details = open(ARouter.getInstance().build("/guild/GuildDetails"));

        assertEquals(name, text(details, R.id.tv_guild_name));
        assertEquals("会长：" + owner.nickname, text(details, R.id.tv_guild_owner));
        // A new guild holds only its owner, out of 50 places.
        assertEquals("成员 1/50", text(details, R.id.tv_guild_members));
        assertEquals("解散公会", text(details, R.id.btn_quit_guild));
        assertTrue(GuildInfoManager.INSTANCE.isGuildPresident());
        // The guild's chat group id is "guild_" followed by the owner's uid.
        assertEquals("guild_" + owner.uid, GuildInfoManager.INSTANCE.getGroupId());
    }

    @Test
    public void theOwnersNewNameShowsInTheGuildsChatAndInTheMessages() {
        String name = "旧名" + System.nanoTime() % 10000;
        createGuild(name);
        // Opening main reads the user's guild role. The messages tab shows the guild's row only
        // after that.
        open(ARouter.getInstance().build("/main/main")); // which reads the user's guild role, as after a login
        assertEquals(name, guildRowName(open(ARouter.getInstance().build("/message/conversation"))));

        open(ARouter.getInstance().build("/guild/GuildDetails")).findViewById(R.id.btn_edit_guild).performClick();
        Activity edit = next();
        ((EditText) edit.findViewById(R.id.et_guild_name)).setText("新名" + name);
        edit.findViewById(R.id.btn_create_guild).performClick();
        idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        Activity conversations = open(ARouter.getInstance().build("/message/conversation"));
        assertEquals("新名" + name, guildRowName(conversations));
        conversations.findViewById(R.id.guildMsgView).performClick();
        assertEquals("新名" + name, next().getTitle().toString());
    }

    @Test
    public void anApplicantAcceptedByTheOwnerJoinsTheMemberList() {
        String name = "晨星" + System.nanoTime() % 10000;
        createGuild(name);
        int before = memberRows(open(ARouter.getInstance().build("/guild/GuildMembersMore")));

        LiveBackend.Account fan = backend().addAccount("fan" + System.nanoTime(), "secret123");
        logIn(fan, "secret123");
        Activity info = open(ARouter.getInstance().build("/guild/GuildInfo")
                .withString("organize_id", String.valueOf(owner.uid)).withString("from", "home"));
        assertEquals(name, text(info, R.id.tv_guild_name));
        info.findViewById(R.id.btn_apply).performClick();
        idle();
        assertEquals("已申请", text(info, R.id.btn_apply));
        // A guild is kept as the family whose id is its owner's uid, which is why organize_id
        // above is the owner's uid.
        LiveBackend.Family guild = backend().families.get(owner.uid);
        assertTrue(guild.applications.containsKey(fan.uid));
        assertFalse("an application waits for an admin", guild.members.contains(fan.uid));

        // the owner accepts it, as the guild's application list does
        logIn(owner, "secret123");
        ReposityManager.getInstance().getRepository(GuildReposity.class)
                .dealGuildApply(fan.uid, String.valueOf(owner.uid), "", "list", 1)
                .subscribe(ok -> { }, error -> { throw new AssertionError(error); });
        idle();

        assertTrue(guild.members.contains(fan.uid));
        Activity members = open(ARouter.getInstance().build("/guild/GuildMembersMore"));
        assertEquals(before + 1, memberRows(members));
    }

    @Test
    public void theOwnerRemovesAMember() {
        createGuild("夜航" + System.nanoTime() % 10000);
        LiveBackend.Account fan = backend().addAccount("fan" + System.nanoTime(), "secret123");
        LiveBackend.Family guild = backend().families.get(owner.uid);
        // The application is put on the backend directly, skipping the apply screen. The owner's
        // accept then makes the fan a member.
        guild.applications.put(fan.uid, 0L);
        ReposityManager.getInstance().getRepository(GuildReposity.class)
                .dealGuildApply(fan.uid, String.valueOf(owner.uid), "", "list", 1)
                .subscribe(ok -> { }, error -> { throw new AssertionError(error); });
        idle();
        assertTrue(guild.members.contains(fan.uid));

        Activity members = open(ARouter.getInstance().build("/guild/GuildMembersMore"));
        RecyclerView list = members.findViewById(R.id.recycler_members);
        // A 4000 px height lays out every row, so the last child is the newest member.
        layOut(list, 4000);
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals(fan.nickname, ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        row.findViewById(R.id.rl_root).performLongClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no member menu", popup);
        popup.getContentView().findViewById(R.id.tv_add_blacklist1).performClick();
        idle();
        DialogFragment confirm = null;
        // Only a DialogFragment counts as the confirmation. If several are open, the last in the
        // list is used.
        for (Fragment f : ((FragmentActivity) members).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) confirm = (DialogFragment) f;
        }
        assertNotNull("no confirmation", confirm);
        confirm.getDialog().findViewById(com.galmeto.base.R.id.tvTipConfirm).performClick();
        idle();

        assertFalse(guild.members.contains(fan.uid));
        // A family of 0 means the fan belongs to no guild after removal.
        assertEquals(0, fan.family);
    }

    @Test
    public void theCreateScreenAsksForACoverBeforeCreating() {
        Activity create = open(ARouter.getInstance().build("/guild/CreateOrEditGuild")
                .withString("from", "create").withString("organize_id", ""));
        ((EditText) create.findViewById(R.id.et_guild_name)).setText("无名公会");
        // Without a cover the button is disabled. It is still clicked to check that the screen
        // states what is missing.
        assertFalse(create.findViewById(R.id.btn_create_guild).isEnabled());

        create.findViewById(R.id.btn_create_guild).performClick();
        idle();

        assertEquals("请设置公会头像和名字", text(create, R.id.tv_tips));
        assertNull(backend().families.get(owner.uid));
    }

    @Test
    public void aCoverPickedFromTheGalleryIsUploadedAndTheGuildCreatedWithIt() throws Exception {
        Activity create = open(ARouter.getInstance().build("/guild/CreateOrEditGuild")
                .withString("from", "create").withString("organize_id", ""));
        // The gallery pick goes on only with storage write permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.findViewById(R.id.upload_guild_image).performClick();
        idle();
        File cropped = pickCropAndUpload(create);

        ((EditText) create.findViewById(R.id.et_guild_name)).setText("封面" + System.nanoTime() % 10000);
        assertTrue(create.findViewById(R.id.btn_create_guild).isEnabled());
        create.findViewById(R.id.btn_create_guild).performClick();
        idle();

        assertTrue(create.isFinishing());
        try (BufferedSource served = Okio.buffer(Okio.source(new URL(backend().families.get(owner.uid).cover).openStream()))) {
            // The served cover must equal the cropped file byte for byte, so the crop is what was
            // uploaded.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.readByteArray());
        }
    }

    private void createGuild(String name) {
        ReposityManager.getInstance().getRepository(GuildReposity.class)
                .editOrganizeDatum(UserInfoManager.INSTANCE.getUserId(), name, backend().url() + "cover.jpg", "一起开播")
                .subscribe(ok -> { }, error -> { throw new AssertionError(error); });
        idle();
    }

    /** The guild's row in the messages tab: its group chat's name. */
    private static String guildRowName(Activity conversations) {
        RecyclerView list = conversations.findViewById(R.id.conversationRv);
        layOut(list, 1920);
        assertEquals(View.VISIBLE, list.findViewById(R.id.guildMsgView).getVisibility());
        return ((TextView) list.findViewById(R.id.guildMsgNameTv)).getText().toString();
    }

    private static int memberRows(Activity members) {
        RecyclerView list = members.findViewById(R.id.recycler_members);
        return list.getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
