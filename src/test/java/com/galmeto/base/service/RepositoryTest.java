package com.galmeto.base.service;

import static org.junit.Assert.assertEquals;

import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.service.login.LoginReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.renovace2.RenovaceException;
import com.talbevia.live.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.LiveBackend;

/** A repository's call through BaseReposity, Renovace and the app's HTTP config, answered by the backend stand-in. */
public class RepositoryTest extends AppTest {

    @Test
    public void theAnswerIsParsedIntoTheAppsBean() {
        LiveBackend.Account account = backend().addAccount("repository-user", "secret-1");
        // The repository takes its host from the app's HTTP config, so point it at the backend
        // before the call.
        useTheBackendsHostConfig();
        List<LoginModel> answers = new ArrayList<>();

        ReposityManager.getInstance().getRepository(LoginReposity.class).login("repository-user", "secret-1")
                .subscribe(answers::add, error -> { throw new AssertionError(error); });
        // The answer arrives asynchronously; idle() runs the queued work before the assertions.
        idle();

        assertEquals(1, answers.size());
        assertEquals(account.uid, answers.get(0).uid);
        assertEquals("repository-user", answers.get(0).getNickname());
    }

    @Test
    public void aNonSuccessCodeGoesDownTheErrorPathWithTheServersMessage() {
        backend().addAccount("repository-user-2", "secret-2");
        useTheBackendsHostConfig();
        List<Throwable> errors = new ArrayList<>();
        List<LoginModel> answers = new ArrayList<>();

        ReposityManager.getInstance().getRepository(LoginReposity.class).login("repository-user-2", "wrong")
                .subscribe(answers::add, errors::add);
        idle();

        assertEquals(0, answers.size());
        RenovaceException error = (RenovaceException) errors.get(0);
        // 201 differs from the success code, so the answer becomes a RenovaceException holding the
        // server's code and message.
        assertEquals(201, error.getCode());
        assertEquals("账号或密码错误", error.getMessage());
    }
}
